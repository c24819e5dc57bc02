/*
 * Shows a chat transcript as a bottom-anchored vertical list. submitList sorts messages by time,
 * inserts a Timestamp header before the first message and before any message one hour or more
 * after its predecessor, and hands the result to a ListAdapter that diffs it against the current
 * list. After the diff is applied, the list scrolls toward the end only if the newest timestamp
 * has grown. The adapter maps each item class to a MessageType ordinal and groups neighbours of
 * the same type. It binds holders with the callbacks that submitList stored.
 */
package com.draretor.driver.messages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.draretor.driver.common.jvm.root.main.menu.messages.Message
import com.draretor.driver.common.jvm.root.main.menu.messages.MessageListItem
import com.draretor.driver.common.jvm.root.main.menu.messages.MessagePush.RespondToMessage.MsgResponse
import com.draretor.driver.common.jvm.root.main.menu.messages.Timestamp
import com.draretor.driver.messages.MessageHolder.Position
import com.draretor.driver.rewrite.databinding.IncomingMessageHolderBinding
import com.draretor.driver.rewrite.databinding.OutgoingMessageHolderBinding
import com.draretor.driver.rewrite.databinding.TimestampHolderBinding
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class MessagesList @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attributeSet, defStyleAttr) {

    private val messagesAdapter = MessageAdapter()
    /**
     * Both callbacks are assigned only by submitList, which is also the only way items reach the
     * private adapter, so they are set before any bind reads them.
     */
    private lateinit var onResponseClicked: (messageId: Long, MsgResponse) -> Unit
    private lateinit var onRetryClicked: (messageId: Long) -> Unit

    override fun onFinishInflate() {
        super.onFinishInflate()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
            // Keeps a short conversation pinned to the bottom of the view, the way chat screens
            // usually look.
            stackFromEnd = true
        }
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter = messagesAdapter
    }

    fun submitList(
        messages: List<Message>,
        onResponseClicked: (messageId: Long, response: MsgResponse) -> Unit,
        onRetryClicked: (messageId: Long) -> Unit,
    ) {
        this.onResponseClicked = onResponseClicked
        this.onRetryClicked = onRetryClicked

        // An empty list yields 0L, so the first non-empty submission always counts as newer and
        // scrolls.
        fun findMaxTimestampIn(messages: List<Message>) = messages.maxByOrNull { it.timestamp }
            ?.timestamp
            ?: 0L

        // Read before submitting, filtering out the headers so that only real messages are
        // compared.
        val oldMaxTimestamp = findMaxTimestampIn(messagesAdapter.currentList.filterIsInstance<Message>())
        val sorted = sortAndAddHeaders(messages)
        // The commit callback runs after the diff has been applied, so the scroll targets the new
        // list.
        messagesAdapter.submitList(sorted) {
            val newMaxTimestamp = findMaxTimestampIn(messages)
            // For example, an old maximum of 1000 and a new one of 1500 scrolls; a resubmission
            // that only changes message states keeps the same maximum and leaves the scroll alone.
            if (oldMaxTimestamp < newMaxTimestamp) {
                smoothScrollToPosition(sorted.size)
            }
        }
    }

    private fun sortAndAddHeaders(messages: List<Message>): List<MessageListItem> {
        // The comparison is strict, so two messages exactly one hour apart are not close and get a
        // header between them.
        fun Message.isTemporallyCloseTo(other: Message): Boolean =
            abs(timestamp - other.timestamp) < TimeUnit.HOURS.toMillis(1L)

        val sorted = messages.sortedBy { it.timestamp }
        val separated = sorted.toMutableList<MessageListItem>()
        // Counts the headers already inserted, so index + added maps a sorted index to its slot in
        // separated. For example, messages at 0h, 0.5h and 2h give [T, m0, m1, T, m2], with the
        // second header inserted at 2 + 1 = 3.
        var added = 0
        sorted.forEachIndexed { index, message ->
            if (index == 0 || !message.isTemporallyCloseTo(sorted[index - 1])) {
                separated.add(index + added, Timestamp(message.timestamp))
                added += 1
            }
        }
        return separated
    }

    inner class MessageAdapter : ListAdapter<MessageListItem, MessageHolder>(differ) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): MessageHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Inverts getItemViewType, which returns the enum ordinal.
            return when (MessageType.values()[viewType]) {
                MessageType.INCOMING -> MessageHolder.Incoming(IncomingMessageHolderBinding.inflate(inflater, parent, false))
                MessageType.OUTGOING -> MessageHolder.Outgoing(OutgoingMessageHolderBinding.inflate(inflater, parent, false))
                MessageType.TIMESTAMP -> MessageHolder.TimestampHeader(TimestampHolderBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(
            holder: MessageHolder,
            position: Int,
        ) {
            val location = getRelativePositionFor(position)
            val item = getItem(position)
            val isLastItem = position == (itemCount - 1)

            when (holder) {
                is MessageHolder.Incoming -> {
                    holder.bind(item as Message.Incoming, location, isLastItem, onResponseClicked)
                }
                is MessageHolder.Outgoing -> {
                    holder.bind(item as Message.Outgoing, location, isLastItem, onRetryClicked)
                }
                is MessageHolder.TimestampHeader -> {
                    holder.bind(getItem(position) as Timestamp)
                }
            }

            // When the final row is bound, the previous last message is rebound, since its
            // isLastItem flag may have changed. post defers the notify until after the current
            // bind and layout pass.
            if (isLastItem) {
                post {
                    // dropLast(1) excludes the row just bound, so this finds the nearest message
                    // above it.
                    val lastMessageIndex = currentList.dropLast(1)
                        .indexOfLast { it is Message }
                    if (lastMessageIndex >= 0) {
                        notifyItemChanged(lastMessageIndex)
                    }
                }
            }
        }

        // Groups consecutive items of the same view type; neighbours outside the list count as absent.
        private fun getRelativePositionFor(position: Int): Position {
            // getItem throws IndexOutOfBoundsException at position -1 or at itemCount, which here
            // means there is no neighbour.
            val viewTypeAbove = try {
                getItemViewType(position - 1)
            } catch (e: IndexOutOfBoundsException) {
                null
            }
            val currentViewType = getItemViewType(position)
            val viewTypeBelow = try {
                getItemViewType(position + 1)
            } catch (e: IndexOutOfBoundsException) {
                null
            }

            // For example, Incoming, Incoming, Outgoing gives TOP, BOTTOM, ALONE.
            return when {
                viewTypeAbove == currentViewType &&
                    currentViewType == viewTypeBelow -> Position.MIDDLE

                viewTypeAbove == currentViewType -> Position.BOTTOM
                currentViewType == viewTypeBelow -> Position.TOP
                else -> Position.ALONE
            }
        }

        override fun getItemViewType(position: Int): Int {
            val type = when (getItem(position)) {
                is Message.Incoming -> MessageType.INCOMING
                is Message.Outgoing -> MessageType.OUTGOING
                is Timestamp -> MessageType.TIMESTAMP
                else -> throw Exception("We've covered all the cases but IDE is complaining so here ya go")
            }
            return type.ordinal
        }
    }

    private enum class MessageType { INCOMING, OUTGOING, TIMESTAMP }

    companion object {
        private val differ = object : DiffUtil.ItemCallback<MessageListItem>() {
            override fun areItemsTheSame(
                oldItem: MessageListItem,
                newItem: MessageListItem,
            ): Boolean = when {
                // Checking the class first makes the casts below succeed.
                oldItem::class != newItem::class -> false
                oldItem is Message.Incoming -> oldItem.id == (newItem as Message.Incoming).id
                // Outgoing messages are matched by timestamp, so two outgoing messages with equal
                // timestamps are treated as the same item.
                oldItem is Message.Outgoing -> oldItem.timestamp == (newItem as Message.Outgoing).timestamp
                oldItem is Timestamp -> oldItem == (newItem as Timestamp)
                else -> throw Exception("We've covered all the cases but IDE is complaining so here ya go")
            }

            // Relies on equals, so any change in a message's data makes the adapter rebind that
            // row.
            override fun areContentsTheSame(
                oldItem: MessageListItem,
                newItem: MessageListItem,
            ): Boolean = oldItem == newItem
        }
    }
}
