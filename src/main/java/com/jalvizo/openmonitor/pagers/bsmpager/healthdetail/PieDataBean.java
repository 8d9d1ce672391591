/*
 * Holds four counts, for error, good, no-state and warning, plus a status string, with plain
 * accessors and a toString for logging.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.healthdetail;

public class PieDataBean {
    private int nError;
    private int nGood;
    private int nNoState;
    private int nWarning;
    /**
     * Unlike the counts, status is a String and stays null until set, while the int counts default
     * to 0.
     */
    private String status;

    /**
     * Accessor names capitalise the n prefix, so getNError reads the nError field.
     */
    public int getNError() {
        return nError;
    }

    public void setNError(int nError) {
        this.nError = nError;
    }

    public int getNGood() {
        return nGood;
    }

    public void setNGood(int nGood) {
        this.nGood = nGood;
    }

    public int getNNoState() {
        return nNoState;
    }

    public void setNNoState(int nNoState) {
        this.nNoState = nNoState;
    }

    public int getNWarning() {
        return nWarning;
    }

    public void setNWarning(int nWarning) {
        this.nWarning = nWarning;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PieDataBean{" +
                "nError=" + nError +
                ", nGood=" + nGood +
                ", nNoState=" + nNoState +
                ", nWarning=" + nWarning +
                ", status='" + status + '\'' +
                '}';
    }
}
