/*
 * Defines the sealed set of message items a chat view renders, each carrying an id and a
 * completion flag. Each subclass holds the data for one kind of row, such as user or agent text,
 * project cards, image lists and button rows. All subclasses except ImageListItem are marked for
 * kotlinx serialization. ImageListItem instead implements Parcelable by hand, writing and reading
 * its fields in one fixed order.
 */
package com.selvedex.macaron.shared.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * 消息渲染 Model
 * 用于表示不同类型的消息项
 */
@Serializable
sealed class MessageRenderItem {
    abstract val id: String
    /**
     * The default is true for most subclasses. It is false for AgentTextItem, DailySparkItem and
     * KeywordSearchAnimationItem, so callers must set it to true explicitly for those items.
     */
    abstract val isComplete: Boolean

    @Serializable
    data class UserTextItem(
        override val id: String,
        val content: String,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class AgentTextItem(
        override val id: String,
        val content: String,
        override val isComplete: Boolean = false,
        val isMarkdown: Boolean = false
    ) : MessageRenderItem()

    @Serializable
    data class ProjectInfoItem(
        override val id: String,
        val projectInfo: MessageProjectInfo,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class DailySparkItem(
        override val id: String,
        val dailySpark: DailySpark,
        val isLoading: Boolean = false,
        override val isComplete: Boolean = false
    ) : MessageRenderItem()

    @Serializable
    data class KeywordSearchAnimationItem(
        override val id: String,
        val keywords: List<String> = emptyList(),
        val isLoading: Boolean = false,
        override val isComplete: Boolean = false
    ) : MessageRenderItem()

    @Serializable
    data class PlaybookButtonItem(
        override val id: String,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class GiftProjectListItem(
        override val id: String,
        val giftProjectList: List<GiftProjectInfo>,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class FeedbackButtonItem(
        override val id: String,
        val projectInstanceId: String,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class NotificationProjectItem(
        override val id: String,
        val notificationProject: NotificationProject,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class ProjectTemplateItem(
        override val id: String,
        val projectTemplateInfo: ProjectTemplateInfo,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class AssistantImageItem(
        override val id: String,
        val miniAppInfo: AssistantImageMiniAppInfo,
        val imageList: List<AssistantImageInfo>,
        val lastUserInputText: String,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    @Serializable
    data class DisplayCommandItem(
        override val id: String,
        val commandList: List<String>,
        override val isComplete: Boolean = true
    ) : MessageRenderItem()

    // 使用 Parcelable，不参与序列化
    data class ImageListItem(
        override val id: String,
        val imageList: List<ImageInfoItem>,
        override val isComplete: Boolean = true
    ) : MessageRenderItem(), Parcelable {
        // Naming the companion object CREATOR gives the class the static CREATOR field that the
        // Android Parcel machinery looks up when rebuilding an ImageListItem.
        companion object CREATOR : Parcelable.Creator<ImageListItem> {
            /**
             * Reads fields in exactly the order writeToParcel writes them: id, image count, each
             * image, then the completion flag. Any change to one side must be matched on the
             * other.
             */
            override fun createFromParcel(parcel: Parcel): ImageListItem {
                // The id is always written as non-null, so a null here means the parcel is out of
                // step, and the read throws.
                val id = parcel.readString()!!
                val count = parcel.readInt()
                // The count sets the list capacity and the loop count. A count of 0 yields an
                // empty list and moves straight on to the flag.
                val imageList = ArrayList<ImageInfoItem>(count).apply {
                    repeat(count) {
                        add(ImageInfoItem.CREATOR.createFromParcel(parcel))
                    }
                }
                // The flag is stored as 1 or 0. Any nonzero value reads back as true.
                val isComplete = parcel.readInt() != 0
                return ImageListItem(id, imageList, isComplete)
            }

            override fun newArray(size: Int): Array<ImageListItem?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeInt(imageList.size)
            // Each image writes its own fields inline with no per-item length, so ImageInfoItem's
            // reader must consume exactly what its writer emits.
            imageList.forEach { item -> item.writeToParcel(parcel, flags) }
            parcel.writeInt(if (isComplete) 1 else 0)
        }
    }
}
