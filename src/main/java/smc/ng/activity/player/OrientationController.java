/*
 * Maps accelerometer readings to the side of the device facing up and turns that into a requested
 * orientation on the activity. The listener built in the constructor tracks currentSide, the last
 * detected side, and lastSide, the side last applied to the screen. The lock mode, set from
 * outside, decides whether a change rotates the screen, is deferred once, or is only reported
 * through RotateCallback.
 */
package smc.ng.activity.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

/*
 * Follows the device rotation reported by the accelerometer and sets the
 * requested orientation of the activity, unless the orientation is locked.
 */
public class OrientationController {
    
    public enum LockMode {
        
        // follow the sensor
        NORMAL,
        
        // keep the current orientation until the next rotation, then switch back to NORMAL
        SPECIFIED,
        
        // do not rotate, notify the callback instead
        LOCK
    }
    
    private static enum Side { LEFT, TOP, RIGHT, BOTTOM }
    
    public static interface RotateCallback {
        public void onRotateRequested();
    }
    
    private Activity activity;
    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener;
    private LockMode lockMode;
    private RotateCallback rotateCallback;
    private Side lastSide, currentSide;
    

    /**
     * The context must be an Activity, or the cast fails. Lock mode starts as NORMAL and both
     * sides start null, so the first reading that matches a side counts as a change.
     */
    public OrientationController(Context context) {
        activity = (Activity) context;
        lockMode = LockMode.NORMAL;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener() {
            
            private boolean changed;
            
            @Override
            public void onSensorChanged(SensorEvent event) {
                float valueX = event.values[0];
                float valueY = event.values[1];
                float valueZ = event.values[2];
                
                changed = false;
                
                // detect which side of the device points up from the gravity values; near a
                // diagonal the first matching side wins on every reading
                Side side = currentSide;
                // Example: a phone held upright reads about x 0, y 9.8, z 0, which misses both
                // LEFT tests and meets the first TOP test. A phone lying flat reads about z 9.8,
                // matches no side, and keeps the previous one.
                if ((valueX >= 9.5 && valueY <= 1.5) || (valueX >= 7 && valueZ <= 7)) {
                    side = Side.LEFT;
                } else if ((valueX <= 1.5 && valueY >= 9.5) || (valueY >= 7 && valueZ <= 7)) {
                    side = Side.TOP;
                } else if ((valueX <= -9.5 && valueY <= -1.5) || (valueX <= -7 && valueZ <= 7)) {
                    side = Side.RIGHT;
                } else if ((valueX <= -1.5 && valueY <= -9.5) || (valueY <= -7 && valueZ <= 7)) {
                    side = Side.BOTTOM;
                }
                if (side != currentSide) {
                    currentSide = side;
                    changed = true;
                }
                
                // In NORMAL mode a side that was detected but never applied, for example while
                // LOCK was set, still differs from lastSide. The screen therefore catches up on
                // the next reading without a new rotation.
                if (LockMode.NORMAL == lockMode && lastSide != currentSide) {
                    changed = true;
                }
                
                if (changed) {
                    // In LOCK mode the callback fires once per side change, and lastSide is left
                    // as it was.
                    if (LockMode.LOCK == lockMode) {
                        if (rotateCallback != null) rotateCallback.onRotateRequested();
                    } else {
                        if (LockMode.SPECIFIED == lockMode) {
                            // reset lock mode after rotate event
                            lockMode = LockMode.NORMAL;
                        }
                        
                        // BOTTOM, and RIGHT below Gingerbread, set no orientation and leave
                        // lastSide unchanged, so in NORMAL mode this block is reached again on
                        // each reading while the device stays on that side.
                        if (LockMode.NORMAL == lockMode) {
                            if (Side.TOP == currentSide) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                lastSide = Side.TOP;
                            } else if (Side.LEFT == currentSide) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                lastSide = Side.LEFT;
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Side.RIGHT == currentSide) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                lastSide = Side.RIGHT;
                            }
                        }
                    }
                }
            }
            
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {}
        };
    }
    
    /**
     * Rotation handling and callbacks run only between this call and stopListening, at the
     * sensor's normal delay.
     */
    public void startListening() {
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    public void stopListening() {
        sensorManager.unregisterListener(sensorListener);
    }
    
    /**
     * SPECIFIED holds the present orientation until the next side change, which rotates and drops
     * back to NORMAL. Setting NORMAL after LOCK applies any pending side on the next reading.
     */
    public void setLockMode(LockMode mode) {
        lockMode = mode;
    }
    
    public boolean isLocked() {
        return LockMode.LOCK == lockMode;
    }
    
}
