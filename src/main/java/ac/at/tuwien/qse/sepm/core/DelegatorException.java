package ac.at.tuwien.qse.sepm.core;

/** Exception for the Delegator */
public class DelegatorException extends Exception {
	
	/**
	 * Exception for the Delegator
	 * @param t Throwable
	 */
	public DelegatorException(Throwable t){
		// Keeps the cause attached, so callers can reach the lower-level exception through
		// getCause.
		super(t);
	}

	/**
	 * Exception for the Delegator
	 * @param msg String message
	 */
	public DelegatorException(String msg){
		super(msg);
	}
	
	/**
	 * Exception for the Delegator
	 * @param msg String message
	 * @param t Throwable
	 */
	public DelegatorException(String msg, Throwable t){
		super(msg,t);
	}
}
