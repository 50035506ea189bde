/*
 * Carries one short video and its episode list in a form that can be written into and rebuilt from
 * an Android Parcel. writeToParcel flattens the video fields in a fixed order and writes each
 * Episode inline after a count. The CREATOR companion reads the same values back in that same
 * order, so both sides must always change together. Equality, hashing and toString cover every
 * constructor field, including the mutable lastWatch and the nested Episode list.
 */
package com.sq.common_module.common.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Only lastWatch is mutable, and it defaults to 1 when the constructor call omits it. Because it
 * takes part in equals and hashCode, changing it on an instance already stored in a hash-based
 * collection changes that instance's hash.
 */
data class ShortVideoBean(
    val coverPic: String,
    val createdTime: String,
    val director: String,
    val episode: List<Episode>,
    val episodeNum: Int,  // 集数
    val id: Int,
    val introduce: String,
    val isComplete: Int,
    val name: String,
    val outerId: Int,
    val producer: String,
    val recommend: String,
    val sort: Int,
    val summary: String,
    val tag: String,
    val updatedTime: String,
    var lastWatch: Int = 1
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares field by field in declaration order and stops at the first difference. The episode
     * lists are equal only when they have the same size and pairwise-equal Episode items, and that
     * comparison includes isSelect.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortVideoBean) return false

        if (coverPic != other.coverPic) return false
        if (createdTime != other.createdTime) return false
        if (director != other.director) return false
        if (episode != other.episode) return false
        if (episodeNum != other.episodeNum) return false
        if (id != other.id) return false
        if (introduce != other.introduce) return false
        if (isComplete != other.isComplete) return false
        if (name != other.name) return false
        if (outerId != other.outerId) return false
        if (producer != other.producer) return false
        if (recommend != other.recommend) return false
        if (sort != other.sort) return false
        if (summary != other.summary) return false
        if (tag != other.tag) return false
        if (updatedTime != other.updatedTime) return false
        if (lastWatch != other.lastWatch) return false

        return true
    }

    /**
     * Combines the field hashes with the usual multiply-by-31 step, so objects that are equal
     * under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = coverPic.hashCode()
        result = 31 * result + createdTime.hashCode()
        result = 31 * result + director.hashCode()
        result = 31 * result + episode.hashCode()
        result = 31 * result + episodeNum.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + introduce.hashCode()
        result = 31 * result + isComplete.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + outerId.hashCode()
        result = 31 * result + producer.hashCode()
        result = 31 * result + recommend.hashCode()
        result = 31 * result + sort.hashCode()
        result = 31 * result + summary.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + updatedTime.hashCode()
        result = 31 * result + lastWatch.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShortVideoBean(coverPic=$coverPic, createdTime=$createdTime, director=$director, episode=$episode, episodeNum=$episodeNum, id=$id, introduce=$introduce, isComplete=$isComplete, name=$name, outerId=$outerId, producer=$producer, recommend=$recommend, sort=$sort, summary=$summary, tag=$tag, updatedTime=$updatedTime, lastWatch=$lastWatch)"
    }

    /**
     * The write order is the wire format: createFromParcel reads strings and ints back in exactly
     * this sequence. Any reordering or added field must be mirrored there, or every later value is
     * read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coverPic)
        parcel.writeString(createdTime)
        parcel.writeString(director)
        // The count is written before the items so the reader knows how many Episode records
        // follow. With two episodes, the parcel gets 2 and then seven values per episode, with no
        // per-item null marker.
        parcel.writeInt(episode.size)
        for (item in episode) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(episodeNum)
        parcel.writeInt(id)
        parcel.writeString(introduce)
        parcel.writeInt(isComplete)
        parcel.writeString(name)
        parcel.writeInt(outerId)
        parcel.writeString(producer)
        parcel.writeString(recommend)
        parcel.writeInt(sort)
        parcel.writeString(summary)
        parcel.writeString(tag)
        parcel.writeString(updatedTime)
        parcel.writeInt(lastWatch)
    }

    /**
     * Single episode entry nested in the video. isSelect is its only mutable field and defaults to
     * false, and it is parcelled and compared like the other fields.
     */
    data class Episode(
        val createdTime: String,
        val episode: Int,
        val id: Int,
        val movieId: Int,
        val updatedTime: String,
        val videoUrl: String,
        var isSelect : Boolean = false
    ) :Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Episode) return false

            if (createdTime != other.createdTime) return false
            if (episode != other.episode) return false
            if (id != other.id) return false
            if (movieId != other.movieId) return false
            if (updatedTime != other.updatedTime) return false
            if (videoUrl != other.videoUrl) return false
            if (isSelect != other.isSelect) return false

            return true
        }

        override fun hashCode(): Int {
            var result = createdTime.hashCode()
            result = 31 * result + episode.hashCode()
            result = 31 * result + id.hashCode()
            result = 31 * result + movieId.hashCode()
            result = 31 * result + updatedTime.hashCode()
            result = 31 * result + videoUrl.hashCode()
            result = 31 * result + (if (isSelect) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Episode(createdTime=$createdTime, episode=$episode, id=$id, movieId=$movieId, updatedTime=$updatedTime, videoUrl=$videoUrl, isSelect=$isSelect)"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(createdTime)
            parcel.writeInt(episode)
            parcel.writeInt(id)
            parcel.writeInt(movieId)
            parcel.writeString(updatedTime)
            parcel.writeString(videoUrl)
            // The Boolean is stored as an int, 1 for true and 0 for false. Since it is read back
            // as readInt() != 0, any nonzero value would also become true.
            parcel.writeInt(if (isSelect)1 else 0)
        }

        /**
         * Naming the companion CREATOR gives Episode the static CREATOR field that Android uses to
         * rebuild parcelled instances. ShortVideoBean also calls it directly for each nested
         * episode.
         */
        companion object CREATOR : Parcelable.Creator<Episode> {
            /**
             * Arguments are read in constructor order, matching writeToParcel. Each readString()!!
             * throws a NullPointerException if the parcel holds null at that position.
             */
            override fun createFromParcel(parcel: Parcel): Episode {
                return Episode(
                    parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(),
                    parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Episode?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ShortVideoBean> {
        override fun createFromParcel(parcel: Parcel): ShortVideoBean {
            val coverPic = parcel.readString()!!
            val createdTime = parcel.readString()!!
            val director = parcel.readString()!!
            val episode = mutableListOf<Episode>()
            // The leading count decides how many Episode records are consumed, and a count of 0
            // yields an empty list. The list is read before episodeNum because that is where
            // writeToParcel placed it.
            val episodeSize = parcel.readInt()
            repeat(episodeSize) {
                episode.add(Episode.createFromParcel(parcel))
            }
            val episodeNum = parcel.readInt()
            val id = parcel.readInt()
            val introduce = parcel.readString()!!
            val isComplete = parcel.readInt()
            val name = parcel.readString()!!
            val outerId = parcel.readInt()
            val producer = parcel.readString()!!
            val recommend = parcel.readString()!!
            val sort = parcel.readInt()
            val summary = parcel.readString()!!
            val tag = parcel.readString()!!
            val updatedTime = parcel.readString()!!
            val lastWatch = parcel.readInt()
            return ShortVideoBean(
                coverPic, createdTime, director, episode,
                episodeNum, id, introduce, isComplete, name,
                outerId, producer, recommend, sort, summary,
                tag, updatedTime, lastWatch
            )
        }

        override fun newArray(size: Int): Array<ShortVideoBean?> {
            return arrayOfNulls(size)
        }
    }
}
