/*
 * Sets the icon and a styled count on like, comment and finished-session buttons. Each method
 * builds a SpannableStringBuilder holding the number and a trailing space, then covers exactly
 * that range with a bold span and a foreground color span resolved from the colorFont color
 * resource. The like and comment methods also swap the start drawable according to a state flag.
 * The result is copied into an immutable SpannedString before it is set on the button.
 */
package com.jalrilia.trainingapps.helper

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.Button
import androidx.core.content.ContextCompat
import com.jalrilia.trainingapps.equipment.helper.R

object LikesCommentsUtils {
    fun likeUnlike(
        likeButton: Button,
        hasLiked: Boolean,
        likesCount: Int,
        resources: Resources,
        colorFont: Int
    ) {
        // The drawable goes in the start slot, so it shows on the left in left-to-right layouts
        // and on the right in right-to-left ones.
        if (hasLiked) {
            likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0)
        } else {
            likeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0)
        }
        val spanText = SpannableStringBuilder()
        val bss: StyleSpan = StyleSpan(Typeface.BOLD) // Span to make text bold
        // Both spans start at 0 because the builder is still empty; likesCount 12 gives "12 " with
        // the spans over indexes 0 to 3.
        val boldStart = spanText.length
        val fcs = ForegroundColorSpan(ContextCompat.getColor(likeButton.context, colorFont))
        val colorStart = spanText.length
        spanText.append("$likesCount ")
        // INCLUSIVE_EXCLUSIVE means text inserted at the start would take the style, but text
        // appended at the end would not.
        spanText.setSpan(fcs, colorStart, spanText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanText.setSpan(bss, boldStart, spanText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // Styling set till the length of text
        likeButton.setText(SpannedString(spanText))
    }

    fun commentUncomment(
        commentButton: Button,
        hasCommented: Boolean,
        commentCount: Int,
        resources: Resources,
        colorFont: Int
    ) {
        if (hasCommented) {
            commentButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_commented, 0, 0, 0)
        } else {
            commentButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_comment, 0, 0, 0)
        }
        val commentText = SpannableStringBuilder()
        val bss =
            StyleSpan(Typeface.BOLD) // Span to make text bold
        val boldStart = commentText.length
        val fcs = ForegroundColorSpan(ContextCompat.getColor(commentButton.context, colorFont))
        val colorStart = commentText.length
        commentText.append(commentCount.toString() + " ")
        commentText.setSpan(
            fcs,
            colorStart,
            commentText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        commentText.setSpan(
            bss,
            boldStart,
            commentText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        commentButton.text = SpannedString(commentText)
    }

    fun sessionFinished(commentButton: Button, finishSessions: Int, resources: Resources, colorFont: Int) {
        val commentText = SpannableStringBuilder()
        val bss =
            StyleSpan(Typeface.BOLD) // Span to make text bold
        val boldStart = commentText.length
        val fcs = ForegroundColorSpan(ContextCompat.getColor(commentButton.context, colorFont))
        val colorStart = commentText.length
        commentText.append(finishSessions.toString() + " ")
        commentText.setSpan(
            fcs,
            colorStart,
            commentText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        commentText.setSpan(
            bss,
            boldStart,
            commentText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The label is appended after the spans were set, so the exclusive end leaves it plain;
        // from 1000 sessions on, only the number shows.
        if (finishSessions < 1000) {
            commentText.append(resources.getString(R.string.train_finished_sessions))
        }
        commentButton.text = SpannedString(commentText)
        // tooltipText exists only from API 26, so older devices get no tooltip and, at 1000
        // sessions or more, no label at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            commentButton.tooltipText = resources.getString(R.string.train_finished_sessions)
        }
    }
}
