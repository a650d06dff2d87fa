/*
 * Wraps a billing response code with a readable message. Success means the code equals
 * IabHelper.BILLING_RESPONSE_RESULT_OK; every other code counts as failure.
 */
package goo.lib.iap;

public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null or blank message is replaced by the code's description alone; otherwise a message
        // such as "Timeout" becomes "Timeout (response: " plus the description plus ")".
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    
	public int getResponse() { return mResponse; }
	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }
	@Override
	public String toString() { return "IabResult: " + getMessage(); }
}
