/*
 * Connects the device's native layer and the app code in both directions. App commands and queries
 * go straight to the native bridge singleton. Raw status, mode and error codes that come back are
 * turned into enums. Native events reach this controller through the bridge's static methods, are
 * posted to the main looper, and are then passed to every registered listener. As a result,
 * listeners always run on the main thread and in the order the events were posted. The one shared
 * instance owns the listener list that joins both halves.
 */
package com.elrotor.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interface itself so the bridge can hand it each native event; its own
 * implementations only re-dispatch the event on the main thread.
 */
public class SWDeviceController implements ISWDeviceRunningEvent {
    /**
     * Duplicates are kept, so a listener added twice is called twice per event, and one
     * removeDeviceCallback drops only one occurrence.
     */
    private List<ISWDeviceRunningEvent> mRunningEvents = new ArrayList<>();

    /**
     * Created eagerly during class initialization; getInstance and getOurInstance both return this
     * same object.
     */
    private static SWDeviceController ourInstance = new SWDeviceController();

    /**
     * Bound to the main looper, so every posted runnable runs later on the UI thread, never inline
     * on the native caller's thread.
     */
    private Handler mEventHandler = new Handler(Looper.getMainLooper());

    /**
     * Private so that ourInstance stays the only controller.
     */
    private SWDeviceController(){
    }

    /**
     * The copy is taken when a queued dispatch runs, not when it is posted, so a listener added
     * between a native callback and its main-thread dispatch still receives that event.
     */
    public void addDeviceCallback(ISWDeviceRunningEvent event){
        mRunningEvents.add(event);
    }

    /**
     * Matches by equals and ignores a listener that is not present; a removal before a queued
     * dispatch runs means that listener misses it.
     */
    public void removeDeviceCallback(ISWDeviceRunningEvent event){
        mRunningEvents.remove(event);
    }

    /**
     * The bridge's static callbacks reach listeners only through this instance.
     */
    public static SWDeviceController getInstance(){
        return ourInstance;
    }

    /**
     * One runnable is reused because display updates carry no payload; each post still queues its
     * own run, so three updates posted before the main thread catches up cause three dispatches.
     */
    private Runnable mUpdateDisplayerRunnable = new Runnable() {
        @Override
        public void run() {
            // Dispatch walks a copy of the list, so a listener that removes itself during dispatch
            // does not cause the next one to be skipped; a listener added during dispatch is first
            // called on the next event.
            for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                event.onSWDeviceDisplayerUpdate();
            }
        }
    };

    @Override
    public void onSWDeviceDisplayerUpdate() {
        // Returns at once on the calling thread; nothing is passed along, so listeners that want
        // the new readings must query them through the getters.
        mEventHandler.post(mUpdateDisplayerRunnable);
    }

    @Override
    public void onSWDeviceReady() {
        // Every other event posts a new runnable per call; this pattern repeats for each callback
        // below.
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceReady();
                }
            }
        });
    }

    @Override
    public void onLostConnectionWithSWDevice() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onLostConnectionWithSWDevice();
                }
            }
        });
    }

    @Override
    public void onSWDeviceStart() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceStart();
                }
            }
        });
    }

    @Override
    public void onSWDeviceCountingDown(final long time) {
        // The time value is captured when posted, so pending ticks keep their own values, e.g.
        // ticks 3, 2, 1 are delivered in that order.
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceCountingDown(time);
                }
            }
        });
    }

    @Override
    public void onSWDevicePasue() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDevicePasue();
                }
            }
        });
    }

    @Override
    public void onSWDeviceResumeFromPause() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceResumeFromPause();
                }
            }
        });
    }

    @Override
    public void onSWDeviceStopping() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceStopping();
                }
            }
        });
    }

    @Override
    public void onSWDeviceStopped() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceStopped();
                }
            }
        });
    }

    @Override
    public void onSWDeviceLostSafeLock() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceLostSafeLock();
                }
            }
        });
    }

    @Override
    public void onSWDeviceError(final SWDeviceError deviceError) {
        // The bridge has already converted the native int code, so listeners receive the enum
        // value captured at post time.
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceError(deviceError);
                }
            }
        });
    }

    @Override
    public void onSWDeviceStartManually() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceStartManually();
                }
            }
        });
    }

    @Override
    public void onSWDeviceFinishRunning(final long time, final long distance, final long calorie) {
        // All three totals are captured at post time and handed on in the same order with no unit
        // conversion here.
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onSWDeviceFinishRunning(time, distance, calorie);
                }
            }
        });
    }

    @Override
    public void onCurrentModeNotSupport() {
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ISWDeviceRunningEvent event : new ArrayList<>(mRunningEvents)) {
                    event.onCurrentModeNotSupport();
                }
            }
        });
    }

    /**
     * 启动快速模式
     */
    public void startQuickMode() {
        // This and the command methods below forward straight to the native bridge; this class
        // applies no validation, state check or clamping.
        SWNativeBridge.getInstance().startQuickMode();
    }

    /**
     * 启动倒计时模式（时间倒计时） 参数（秒）
     *
     * @param seconds 倒计时的时间长度
     */
    public void startCountDownTimeMode(long seconds) {
        SWNativeBridge.getInstance().startCountDownTimeMode(seconds);
    }

    /**
     * 启动倒计时模式（卡路里倒计时）
     *
     * @param kcal 倒计时卡路里长度
     */
    public void startCountDownCalorieMode(long kcal) {
        SWNativeBridge.getInstance().startCountDownCalorieMode(kcal);
    }

    /**
     * 启动倒计时模式（距离倒计时）
     *
     * @param meter 倒计时距离长度 (米)
     */
    public void startCountDownDistanceMode(long meter) {
        SWNativeBridge.getInstance().startCountDownDistanceMode(meter);
    }

    /**
     * 启动HRC模式
     */
    public void startHRCMode(long pulse, long burnTime, long timeToTarget) {
        SWNativeBridge.getInstance().startHRCMode(pulse, burnTime, timeToTarget);
    }

    /**
     * 启动预设模式
     *
     * @param mode 要启动的预设模式
     * @param part 该模式的第几部分
     */
    public void startProgramMode(SWDeviceRunningMode mode, long part) {
        // Translates the enum through getCppValue, e.g. PREDEFINE_CLIMB_MODE becomes 6; a null
        // mode throws NullPointerException before any native call.
        SWNativeBridge.getInstance().startProgramMode(mode.getCppValue(), part);
    }

    /**
     * 暂停运动
     */
    public void pauseMachine() {
        SWNativeBridge.getInstance().pauseMachine();
    }

    /**
     * 停止运动过程，退至待机状态
     */
    public void stopMachine() {
        SWNativeBridge.getInstance().stopMachine();
    }

    /**
     * 结束暂停状态
     */
    public void resumeFromPause() {
        SWNativeBridge.getInstance().resumeFromPause();
    }

    /**
     * 增加速度 参数：要增加的值
     *
     * @param value 要增加的值
     */
    public void increaseSpeed(long value) {
        SWNativeBridge.getInstance().increaseSpeed(value);
    }

    /**
     * 减少速度 参数：要减少的值
     *
     * @param value 要减少的值
     */
    public void decreaseSpeed(long value) {
        SWNativeBridge.getInstance().decreaseSpeed(value);
    }

    /**
     * 增加坡度
     *
     * @param value 要增加的值
     */
    public void increaseIncline(long value) {
        SWNativeBridge.getInstance().increaseIncline(value);
    }

    /**
     * 减少坡度
     *
     * @param value 要减少的值
     */
    public void decreaseIncline(long value) {
        SWNativeBridge.getInstance().decreaseIncline(value);
    }

    /**
     * 设置速度 参数 速度
     *
     * @param newSpeed 新的速度值
     */
    public void setSpeed(long newSpeed) {
        SWNativeBridge.getInstance().setSpeed(newSpeed);
    }

    /**
     * 设置坡度 参数 坡度
     *
     * @param newSpeed 新的坡度值
     */
    public void setIncline(long newSpeed) {
        SWNativeBridge.getInstance().setIncline(newSpeed);
    }

    /**
     * 设置身高 cm
     */
    public void setHeight(long height) {
        SWNativeBridge.getInstance().setHeight(height);
    }

    /**
     * 设置体重 kg
     */
    public void setWeight(long weight) {
        SWNativeBridge.getInstance().setWeight(weight);
    }

    /**
     * 设置年龄
     */
    public void setAge(long age) {
        SWNativeBridge.getInstance().setAge(age);
    }

    /**
     * 获取速度机最大速度，返回 km/h的大30倍（氧气机除外）的值
     */
    public float getMaxSpeed() {
        return SWNativeBridge.getInstance().getMaxSpeed();
    }

    /**
     * 获取速度机最小速度，返回 km/h的大30倍（氧气机除外）的值
     */
    public float getMinSpeed() {
        return SWNativeBridge.getInstance().getMinSpeed();
    }

    /**
     * 返回跑步机最大坡度
     */
    public long getMaxIncline() {
        return SWNativeBridge.getInstance().getMaxIncline();
    }

    /**
     * 返回跑步机最小坡度
     */
    public long getMinIncline() {
        return SWNativeBridge.getInstance().getMinIncline();
    }

    /**
     * 返回当前速度 km × 30
     */
    public float getSpeed() {
        return SWNativeBridge.getInstance().getSpeed();
    }

    /**
     * 返回当前坡度
     */
    public long getIncline() {
        return SWNativeBridge.getInstance().getIncline();
    }

    /**
     * 返回当前心率
     */
    public long getHeartRate() {
        return SWNativeBridge.getInstance().getHeartRate();
    }


    /**
     * 获取当前模式
     */
    public SWDeviceRunningMode getCurMode() {
        // A native mode outside 0 to 9 comes back as UNKNOWN rather than throwing.
        return SWDeviceRunningMode.getByCppMode(SWNativeBridge.getInstance().getCurMode());
    }

    /**
     * 获取当前运动时间  返回 秒
     */
    public long getCurTime() {
        return SWNativeBridge.getInstance().getCurTime();
    }

    /**
     * 获取当前运动距离 返回米
     */
    public long getCurDistance() {
        return SWNativeBridge.getInstance().getCurDistance();
    }

    /**
     * 获取当前运动卡路里 返回 Kcal
     */
    public long getCurCalorie() {
        return SWNativeBridge.getInstance().getCurCalorie();
    }

    /**
     * 获取累计运动时间  返回 秒
     */
    public long getRawTime() {
        return SWNativeBridge.getInstance().getRawTime();
    }

    /**
     * 获取累计运动距离 返回米
     */
    public long getRawDistance() {
        return SWNativeBridge.getInstance().getRawDistance();
    }

    /**
     * 获取累计运动卡路里 返回 Kcal
     */
    public long getRawCalorie() {
        return SWNativeBridge.getInstance().getRawCalorie();
    }

    /**
     * 获取当前部分，0表示不分部
     */
    public long getCurPart() {
        return SWNativeBridge.getInstance().getCurPart();
    }

    /**
     * 获取总部分数量
     */
    public long getTotalPart() {
        return SWNativeBridge.getInstance().getTotalPart();
    }

    /**
     * 获取当前机器，是否支持HRC；
     */
    public boolean isSupportHRC() {
        return SWNativeBridge.getInstance().isSupportHRC();
    }

    /**
     * 获取当前所有的速度值，可以用来描绘图像
     */
    public long[] getSpeedData() {
        return SWNativeBridge.getInstance().getSpeedData();
    }

    /**
     * 获取当前所有的坡度值，可以用来描绘图像
     */
    public long[] getInclineData() {
        return SWNativeBridge.getInstance().getInclineData();
    }

    /**
     * 获取当前错误码；0表示无错误
     */
    public SWDeviceError getError() {
        // The native int code is mapped through SWDeviceError.getByCppError.
        return SWDeviceError.getByCppError(SWNativeBridge.getInstance().getError());
    }

    public boolean isStandBy() {
        // Each status check makes a fresh native read on every call, so two checks in a row may
        // see different states.
        return getCurStatus() == SWDeviceStatus.Standby;
    }

    public boolean isRunning() {
        return getCurStatus() == SWDeviceStatus.Running;
    }

    public boolean isStarting() {
        // Also true while resuming from pause, because a resume reports Starting; isResuming tells
        // the two apart.
        return getCurStatus() == SWDeviceStatus.Starting;
    }

    public boolean isPausing() {
        return getCurStatus() == SWDeviceStatus.Pause;
    }

    public boolean isResuming() {
        // Resuming means Starting entered from Pause; the current and previous statuses are read
        // in two separate native calls.
        return getCurStatus() == SWDeviceStatus.Starting && getPreStatus() == SWDeviceStatus.Pause;
    }

    public boolean isStopping() {
        return getCurStatus() == SWDeviceStatus.Stopping;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static SWDeviceController getOurInstance() {
        return ourInstance;
    }

    public SWDeviceStatus getCurStatus() {
        // The native long is narrowed to int before lookup; codes 0 to 9 map to constants, and any
        // other code maps to Unknown.
        return SWDeviceStatus.getByCode((int) SWNativeBridge.getInstance().getCurStatus());
    }

    public SWDeviceStatus getPreStatus() {
        // Uses the same code mapping as getCurStatus, applied to the status before the current
        // one.
        return SWDeviceStatus.getByCode((int) SWNativeBridge.getInstance().getPreStatus());
    }

    /**
     * The native codes are spelled out case by case in getByCode rather than taken from ordinals,
     * so reordering these constants would not change the mapping.
     */
    public enum SWDeviceStatus {
        NoConnection,
        Standby,
        Stopped,
        Starting,
        Running,
        Stopping,
        Error,
        Safety,
        Forbidden,
        Pause,
        Unknown;


        /**
         * For example, code 9 yields Pause, while -1 or 10 yield Unknown.
         */
        public static SWDeviceStatus getByCode(int code) {
            switch (code) {
                case 0:
                    return NoConnection;
                case 1:
                    return Standby;
                case 2:
                    return Stopped;
                case 3:
                    return Starting;
                case 4:
                    return Running;
                case 5:
                    return Stopping;
                case 6:
                    return Error;
                case 7:
                    return Safety;
                case 8:
                    return Forbidden;
                case 9:
                    return Pause;
                default:
                    return Unknown;
            }
        }
    }


}
