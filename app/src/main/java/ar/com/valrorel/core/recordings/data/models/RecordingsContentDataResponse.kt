/*
 * Declares kotlinx.serialization models for a recordings payload, decoded as one nested tree. The
 * top-level record carries content, season and series metadata alongside recording fields. It
 * holds a list of recording items, each with an optional device and playback resources. Every
 * property is a nullable var with a null default, so any missing key decodes to null instead of
 * failing.
 */
package ar.com.valrorel.core.recordings.data.models

import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ImagesDataResponse
import ar.com.valrorel.core.content.data.remote.models.ContentDataResponse.ParentalLevelDataResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields such as id, status, recordedDuration and lockAsset appear both here and on each entry of
 * recordings, so callers must pick which level to read.
 */
@Serializable
data class RecordingsContentDataResponse(

	var contentId: String? = null,

	var contentType: String? = null,

	var images: ImagesDataResponse? = null,

	var parentalLevel: ParentalLevelDataResponse? = null,

	var recordings: List<RecordingContentItemDataResponse>? = null,

	var seasonId: String? = null,

	var seasonNumber: String? = null,

	var seasonUri: String? = null,

	var seriesId: String? = null,

	var seriesUri: String? = null,

	var title: String? = null,

	var uri: String? = null,

	var bookmarkPosition: Int? = null,

	var contents: ContentsRecordingDataResponse? = null,

	var id: Long? = null,

	var lockAsset: Boolean? = null,

	var primaryAssetId: String? = null,

	var recordedAssetId: Long? = null,

	var recordedDuration: Int? = null,

	var recordedStartDateTime: Long? = null,

	var status: String? = null,

	var scheduleId: String? = null,

	var taskId: String? = null

) {


	/**
	 * Only deviceDataResponse is renamed, taking its value from the JSON key "device". Every other
	 * property uses its Kotlin name as the key.
	 */
	@Serializable
	data class RecordingContentItemDataResponse(

		var callSign: String? = null,

		var channelId: Int? = null,

		var contentId: String? = null,

		var contentType: String? = null,


		@SerialName("device")
		var deviceDataResponse: DeviceDataResponse? = null,

		var episodeNumber: Int? = null,

		var id: Long? = null,

		var images: ImagesDataResponse? = null,

		var lockAsset: Boolean? = null,

		var memorizedEpgId: String? = null,

		var parentalLevel: ParentalLevelDataResponse? = null,

		var programId: String? = null,

		var recordedAssetId: Long? = null,

		var recordedDuration: Int? = null,

		var recordedStartDateTime: Long? = null,

		var resources: List<Resource?>? = null,

		var status: String? = null,

		var scheduleId: String? = null,

		var taskId: String? = null,

		var title: String? = null,

		var uri: String? = null

	) {

		/**
		 * Identifies the device a recording is tied to by a numeric id and a type string.
		 */
		@Serializable
		data class DeviceDataResponse(

			var id: Int? = null,

			var type: String? = null

		)

		/**
		 * Elements of resources are typed Resource?, so the list itself and each of its entries
		 * may be null.
		 */
		@Serializable
		data class Resource(

			var encryption: String? = null,

			var endOffset: Int? = null,

			var padIn: Int? = null,

			var padOut: Int? = null,

			var protocol: String? = null,

			var resourceId: Long? = null,

			var startOffset: Int? = null,

			var url: String? = null

		)

	}

	/**
	 * Wraps a "content" array that reuses ContentDataResponse from the content module, rather than
	 * a recordings-specific type.
	 */
	@Serializable
	data class ContentsRecordingDataResponse(


		var content: List<ContentDataResponse>? = null

	)


}
