/*
 * Runs a circular progress view through two countdowns around a target time. startProgress takes a
 * snapshot of the time left and starts a one-second lobby timer that fills the pie as the target
 * nears. When that timer finishes, it notifies the listener and starts a second timer of
 * stopTickAtInMillisecond that fills the pie again after the target. stopProgress cancels both.
 */
package com.jalrilia.trainingapps.helper.ui

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.util.AttributeSet
import com.jalrilia.trainingapps.equipment.helper.Util
import com.white.progressview.CircleProgressView
import java.util.Calendar

class MultiplayersPieProgress : CircleProgressView {
    /**
     * Duration of the second phase. It is read only when the lobby timer finishes, so it must be
     * set before then.
     */
    var stopTickAtInMillisecond: Long = 0

    private var timeFuture: Long = 0

    internal var countDownTimer3: CountDownTimer? = null

    private var countDownTimer15: CountDownTimer? = null

    private var targetTime: Long = 0

    var multiPlayersPieProgressInterface: MultiPlayersPieProgressInterface? = null

    constructor(context: Context) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * If the target has already been reached, timeFuture is zero or negative, and CountDownTimer
     * then finishes at once, going straight to the second phase.
     */
    fun startProgress(timeInMillisecond: Long) {
        max = 100
        this.targetTime = timeInMillisecond
        timeFuture = timeLeftInMillisecond
        initCountdown()
    }

    fun stopProgress() {
        countDownTimer15?.cancel()
        countDownTimer3?.cancel()
    }

    private fun initCountdown() {
        val threeMinutesInMilliseconds = Util.convertSecondToMillisecond(180)
        val fifteenMinutesInSeconds: Long = 900

        countDownTimer15 =
            object : CountDownTimer(timeFuture, 1000) {

                override fun onTick(timeLeftInMilliseconds: Long) {
                    val seconds = Util.convertMillisecondToSecond(timeLeftInMilliseconds)
                    // Progress is measured against a 900-second span: with 600 seconds left it is
                    // 100 - 60000 / 900 = 100 - 66 = 34, and it reaches 100 at zero.
                    progress = 100 - (100 * seconds / fifteenMinutesInSeconds).toInt()
                    multiPlayersPieProgressInterface?.onTickProgress(seconds)
                }

                override fun onFinish() {
                    multiPlayersPieProgressInterface?.onLobbyTimeFinish()
                    val delay = Util.convertSecondToMillisecond(1)
                    Handler()
                        .postDelayed({
                        }, delay)

                    countDownTimer3 =
                        object :
                            CountDownTimer(
                                stopTickAtInMillisecond, 1000) {

                            override fun onTick(
                                timeLeftInMilliseconds: Long) {
                                // Past the target the time left is negative: 30 s past gives
                                // -30000 + 5000, negated to 25000 ms, so progress is 2500000 /
                                // 180000, about 13, filling from 5 s after the target over three
                                // minutes.
                                val timeLeftPlus5Seconds =
                                    timeLeftInMillisecond +
                                            Util.convertSecondToMillisecond(5)
                                val timePlus =
                                    timeLeftPlus5Seconds * -1
                                progress =
                                    (100 * timePlus / threeMinutesInMilliseconds)
                                        .toInt()
                                val seconds =
                                    Util.convertMillisecondToSecond(
                                        timePlus)
                                multiPlayersPieProgressInterface
                                    ?.onTickProgress(seconds)
                            }

                            override fun onFinish() {
                                multiPlayersPieProgressInterface
                                    ?.onInProgressTimeFinish()
                            }
                        }
                    countDownTimer3?.start()
                }
            }
        countDownTimer15?.start()
    }

    private val timeNow: Long
        get() = calculateTime(System.currentTimeMillis())

    private val timeFutureWithOffset: Long
        get() = calculateTime(targetTime)

    internal val timeLeftInMillisecond: Long
        get() = timeFutureWithOffset - timeNow

    /**
     * Both sides of timeLeftInMillisecond get the default zone's offset, so it cancels out except
     * across an offset change such as a daylight saving switch.
     */
    private fun calculateTime(time: Long): Long {
        val tz = Calendar.getInstance()
        return time + tz.timeZone.getOffset(time)
    }
}
