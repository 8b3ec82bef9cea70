package com.hm.jjyinyue;

/**
 * Runs about five seconds after it is started, then checks the stored registration code and
 * sometimes the app signature.
 */
class LicenseCheckRunnable implements Runnable {

    private final MainActivity activity;

    LicenseCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            long l = 5 * 1000;
            Thread.sleep(l);
        } catch (Exception e) {
            // ignored
        }
        // Exit when the stored registration code does not match the expected one
        if (activity.vipChecked &&
                !activity.hashRepeatedly(activity.registrationCode, 10)
                        .equals(
                                activity.hashRepeatedly(activity.generateCode(activity.getDefaultKey()), 10)))
            System.exit(0);
        // Run the signature check only on some launches, based on the last digit of the clock
        String ms = new StringBuffer().append(System.currentTimeMillis()).append("").toString();
        // The last digit of the clock is roughly uniform from 0 to 9, so this branch runs on about
        // half of the calls.
        if (Integer.parseInt(
                ms.substring(ms.length() - 1, ms.length())) >= 5) {
            activity.checkAppSignature();
        }
    }
}
