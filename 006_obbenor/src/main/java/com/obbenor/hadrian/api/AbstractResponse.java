/*
 * Holds the outcome data shared by every response and defines how responses are copied, compared
 * and printed. The messages list is never null: it starts empty, and both setters put an empty
 * list in place of null. getMessage, equals and toString rely on that. hashCode uses only the
 * correlator.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.i18n.HadrianMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the responses. A response holds the messages that tell how the request ended (for
 * example HAAS001I), and optionally log lines and a detail response code.
 */
public abstract class AbstractResponse extends ApiMessage {
    private List<HadrianMessage> messages = new ArrayList<HadrianMessage>();
    private List<String> logs;
    private String detailResponseCode;

    public void addMessage(HadrianMessage message) {
        messages.add(message);
    }

    /**
     * @return the first message, or null when there is none
     */
    public HadrianMessage getMessage() {
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * Replaces all messages with the given one; null leaves none.
     */
    public void setMessage(HadrianMessage message) {
        messages = new ArrayList<HadrianMessage>();
        if (message != null) {
            messages.add(message);
        }
    }

    /**
     * Returns the live list, so adding to it changes this response.
     */
    public List<HadrianMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<HadrianMessage> messages) {
        // A given list is kept as it is, not copied, so the caller still shares it.
        this.messages = messages == null ? new ArrayList<HadrianMessage>() : messages;
    }

    public List<String> getLogs() {
        return logs;
    }

    public void setLogs(List<String> logs) {
        this.logs = logs;
    }

    public String getDetailResponseCode() {
        return detailResponseCode;
    }

    public void setDetailResponseCode(String detailResponseCode) {
        this.detailResponseCode = detailResponseCode;
    }

    /**
     * Copies the correlator, messages, logs and detail response code of another response.
     *
     * @param sourceResponse the response whose fields are copied
     */
    public void updateFromOther(AbstractResponse sourceResponse) {
        setCorrelator(sourceResponse.getCorrelator());
        // A new list, so later addMessage calls on either response do not affect the other. The
        // logs list, by contrast, is shared.
        this.messages = new ArrayList<HadrianMessage>(sourceResponse.messages);
        this.logs = sourceResponse.logs;
        this.detailResponseCode = sourceResponse.detailResponseCode;
    }

    /**
     * Messages are equal when their ids and parameters are.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractResponse)) {
            return false;
        }
        AbstractResponse other = (AbstractResponse) obj;
        // Unequal counts end the comparison before the loop indexes other.messages.
        if (messages.size() != other.messages.size()) {
            return false;
        }
        for (int i = 0; i < messages.size(); i++) {
            HadrianMessage m1 = messages.get(i);
            HadrianMessage m2 = other.messages.get(i);
            // Compares message ids and parameter arrays; Arrays.equals treats two null arrays as
            // equal.
            if (!StringUtil.areEqual(m1.getId(), m2.getId()) || !Arrays.equals(m1.getParams(), m2.getParams())) {
                return false;
            }
        }
        // The class is not compared, so responses of different subclasses with the same fields are
        // equal at this level.
        return StringUtil.areEqual(getCorrelator(), other.getCorrelator())
                && StringUtil.areEqual(detailResponseCode, other.detailResponseCode)
                && StringUtil.areEqual(logs, other.logs);
    }

    /**
     * Uses the correlator only, which stays consistent with equals, since equal responses share
     * their correlator.
     */
    public int hashCode() {
        return getCorrelator() == null ? 0 : getCorrelator().hashCode();
    }

    /**
     * Lists every message after the correlator, for example "X: correlator - c1, message - m1,
     * message - m2".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        sb.append(": correlator - ").append(getCorrelator());
        for (HadrianMessage m : messages) {
            sb.append(", message - ").append(m);
        }
        return sb.toString();
    }
}
