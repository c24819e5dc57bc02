/*
 * Binds chat list rows: incoming and outgoing message bubbles and a timestamp header, each a
 * subclass of one sealed RecyclerView holder. The adapter picks the subclass and calls its bind
 * with the row's grouping Position and whether it is the last row. Bind sets text, the status
 * line's visibility and click behaviour, and reshapes the bubble card's corners so consecutive
 * bubbles read as one group.
 */
package com.draretor.driver.messages

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.draretor.driver.R
import com.draretor.driver.common.android.platform.translate
import com.draretor.driver.common.android.util.context
import com.draretor.driver.common.android.util.fromDpToPx
import com.draretor.driver.common.android.util.getColorRes
import com.draretor.driver.common.android.util.getString
import com.draretor.driver.common.jvm.root.main.menu.messages.Message
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagePush
import com.draretor.driver.common.jvm.root.main.menu.messages.Timestamp
import com.draretor.driver.rewrite.databinding.IncomingMessageHolderBinding
import com.draretor.driver.rewrite.databinding.OutgoingMessageHolderBinding
import com.draretor.driver.rewrite.databinding.TimestampHolderBinding
import com.google.android.material.shape.RoundedCornerTreatment
import java.text.DateFormat

sealed class MessageHolder(root: View) : RecyclerView.ViewHolder(root) {

	/**
	 * Short-style time formatter, created per holder and shared by all three row kinds to format
	 * millisecond timestamps.
	 */
	val df: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

	/**
	 * Where a bubble sits in a run of consecutive messages; it decides which corners are rounded
	 * large or small.
	 */
	enum class Position {
		TOP, MIDDLE, BOTTOM, ALONE
	}

	class Incoming(private val binding: IncomingMessageHolderBinding) : MessageHolder(binding.root) {

		fun bind(
			message: Message.Incoming,
			position: Position,
			isLast: Boolean,
			onResponseClicked: (Long, MessagePush.RespondToMessage.MsgResponse) -> Unit
		) {
			with(binding) {
				val context = binding.context
				this.message.text = message.message.translate(context)
				status.text = df.format(message.timestamp)
				// Only the last row shows its status by default; other rows reveal it on tap.
				status.isVisible = isLast
				root.setOnClickListener {
					// Toggle the status line for any message but the last one
					if (!isLast) {
						// Flips the status line between visible and gone on each tap.
						status.isGone = status.isVisible
					}
				}
				// Once the message has been answered the YES/OK/NO buttons stay hidden.
				responseButtons.isVisible = !message.responded
				yesButton.setOnClickListener {
					onResponseClicked(message.id, MessagePush.RespondToMessage.MsgResponse.YES)
				}
				okButton.setOnClickListener {
					onResponseClicked(message.id, MessagePush.RespondToMessage.MsgResponse.OK)
				}
				noButton.setOnClickListener {
					onResponseClicked(message.id, MessagePush.RespondToMessage.MsgResponse.NO)
				}
				// The model is rebuilt from the card's current one, so only the left corners
				// change. Every branch sets both left corners, so a recycled view never keeps
				// corners from its previous row. TOP gives a big top-left and small bottom-left
				// corner, so it joins the bubble below.
				card.shapeAppearanceModel = card.shapeAppearanceModel
					.toBuilder()
					.apply {
						when (position) {
							Position.TOP -> setTopLeftCorner(bigCorner).setBottomLeftCorner(smallCorner)
							Position.MIDDLE -> setTopLeftCorner(smallCorner).setBottomLeftCorner(smallCorner)
							Position.BOTTOM -> setTopLeftCorner(smallCorner).setBottomLeftCorner(bigCorner)
							Position.ALONE -> setTopLeftCorner(bigCorner).setBottomLeftCorner(bigCorner)
						}
					}
					.build()
			}
		}
	}

	class Outgoing(private val binding: OutgoingMessageHolderBinding) : MessageHolder(binding.root) {

		fun bind(
			message: Message.Outgoing,
			position: Position,
			isLast: Boolean,
			onRetryClicked: (Long) -> Unit
		) {
			with(binding) {
				val context = binding.context
				this.message.text = message.message.translate(context)
				status.text = when (message.status) {
					is Message.Outgoing.Status.Delivered -> df.format(message.timestamp)
					is Message.Outgoing.Status.Failed -> getString(R.string.msg_send_failed)
					Message.Outgoing.Status.Sending -> getString(R.string.msg_sending)
					else -> throw Exception("We've covered all the cases but IDE is complaining so here ya go")
				}
				status.setTextColor(
					if (message.status is Message.Outgoing.Status.Failed) {
						context.getColorRes(R.color.color_error)
					} else {
						context.getColorRes(android.R.color.tertiary_text_light)
					}
				)
				// Sending and failed states are always shown, whatever the row's place; a
				// delivered message shows its time only when last.
				status.isVisible = message.status == Message.Outgoing.Status.Sending
					|| message.status is Message.Outgoing.Status.Failed
					|| isLast
				root.setOnClickListener {
					// A failed message retries on tap instead of toggling the status line.
					if (message.status is Message.Outgoing.Status.Failed) {
						onRetryClicked(message.timestamp)
					} else if (!isLast) {
						status.isGone = status.isVisible
					}
				}
				card.shapeAppearanceModel = card.shapeAppearanceModel
					.toBuilder()
					.apply {
						when (position) {
							// Mirror of the incoming case on the right-hand corners.
							Position.TOP -> setTopRightCorner(bigCorner).setBottomRightCorner(smallCorner)
							Position.MIDDLE -> setTopRightCorner(smallCorner).setBottomRightCorner(smallCorner)
							Position.BOTTOM -> setTopRightCorner(smallCorner).setBottomRightCorner(bigCorner)
							Position.ALONE -> setTopRightCorner(bigCorner).setBottomRightCorner(bigCorner)
						}
					}
					.build()
			}
		}
	}

	class TimestampHeader(private val binding: TimestampHolderBinding) : MessageHolder(binding.root) {

		fun bind(timestamp: Timestamp) {
			binding.timestamp.text = df.format(timestamp.timestampMs)
		}
	}

	companion object {
		/**
		 * Radii of 16 dp and 4 dp, converted to pixels once and shared by every holder.
		 */
		private val bigCorner = RoundedCornerTreatment(16f.fromDpToPx())
		private val smallCorner = RoundedCornerTreatment(4f.fromDpToPx())
	}
}
