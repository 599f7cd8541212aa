/*
 * Holds one recorded segment's file name, its start on the overall timeline, its length in ms, and
 * whether its file is finished.
 */
package smc.ng.activity.tape;

public class TapeSegment {
    private String name;
    private long startTime;
    private long duration;
    private boolean done;

    public TapeSegment(String name, long startTime) {
        this.name = name;
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The end is start plus duration, e.g. 4200 + 1500 = 5700.
     */
    public long getEndTime() {
        return startTime + duration;
    }
}
