/*
 * Value object for a control request: transition time, delay time, whether a reply is requested,
 * and a transaction id. Once built, the values are read only through the getters.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control.base;

public class ControlRequestParameters
{
    private int transitionTime;
    private int delayTime;
    private final boolean requestReply;
    private int transactionId;

    public ControlRequestParameters(final int transitionTime, final int delayTime,
                                    final boolean requestReply, int transactionId)
    {
        this.transitionTime = transitionTime;
        this.delayTime = delayTime;
        this.requestReply = requestReply;
        this.transactionId = transactionId;
    }

    /**
     * Reply-only form. Transition time, delay time and transaction id keep Java's int default of
     * zero.
     */
    public ControlRequestParameters(final boolean requestReply)
    {
        this.requestReply = requestReply;
    }

    public int getTransitionTime()
    {
        return transitionTime;
    }

    public int getDelayTime()
    {
        return delayTime;
    }

    public boolean getRequestReply()
    {
        return requestReply;
    }

    public int getTransactionId()
    {
        return transactionId;
    }
}
