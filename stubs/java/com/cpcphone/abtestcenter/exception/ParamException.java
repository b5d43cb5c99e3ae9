// Stand-in for the A/B test client's ParamException: thrown by AbtestCenterService.send when the
// request was built without what it needs.
package com.cpcphone.abtestcenter.exception;

public class ParamException extends Exception {

    private final String errorMessage;

    public ParamException(String errorMessage) {
        super(errorMessage);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
