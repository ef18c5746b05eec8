package isi.technology.buffalotransportation;

import java.util.TimerTask;

/**
 * A TimerTask that forwards each run to a listener and carries two counters that callers manage
 * through the setters and Tick; run itself never changes either counter.
 */
public class ISITimer extends TimerTask {

    private int tick = 0;

    private int delay_typing = 0;

    private ITimer iTimer;

    public ISITimer() {
        tick = 0;
        delay_typing = 0;
    }
    public interface ITimer {
        public void onTick() throws Throwable;
    }

    public void setOnTickListener(ITimer listenerTick) {
        iTimer = listenerTick;
    }

    /**
     * Every throwable is caught, so a failing listener does not end the Timer's thread. A listener
     * left unset causes a NullPointerException, which is caught and printed here as well.
     */
    public void run() {
        try {
            iTimer.onTick();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

    }
    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public int getDelay_typing() {
        return delay_typing;
    }

    public void setDelay_typing(int delay_typing) {
        this.delay_typing = delay_typing;
    }

    /**
     * Increments tick by one; nothing in this class resets it, apart from setTick.
     */
    public void Tick() {
        tick++;
    }
}
