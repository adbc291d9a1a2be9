/*
 * Plain record of an id string, an int flag, a subject and a long save time, written only through
 * setters since no getters are declared.
 */
package com.eltevio.dgc.entity;

public class HistoryInfo {

    private String comm_id;

    private int flag;

    private String subject;

    private long save_time;

    public void setComm_id(String comm_id) {
        this.comm_id = comm_id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }
}
