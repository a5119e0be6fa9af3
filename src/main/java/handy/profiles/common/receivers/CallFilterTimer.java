package handy.profiles.common.receivers;

import android.os.CountDownTimer;

/**
 * Puts back the ringer mode saved by the profile's call filter once the filtered SMS has sounded (or not).
 */
public class CallFilterTimer extends CountDownTimer {

    ReceiverSms receiver;

    public CallFilterTimer(ReceiverSms receiver, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.receiver = receiver;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        receiver.restoreRingerMode();
    }
}
