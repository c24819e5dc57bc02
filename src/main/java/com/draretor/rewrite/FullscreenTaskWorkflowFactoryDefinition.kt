/*
 * Assembles a FullscreenTaskWorkflow.Factory from four sub-workflows built inline plus one
 * singleton object. The signature, photos, returns and voice-pod workflows are constructed anew on
 * each call, each taking factories or helpers resolved from the given scope, while
 * CollectEmailWorkflow is passed as its object declaration. Arguments are evaluated in source
 * order, so scope lookups run top to bottom and the first type the scope cannot supply stops
 * construction before the factory exists.
 */
package com.draretor.rewrite

import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker
import com.draretor.driver.common.jvm.platform.UriHelper
import com.draretor.driver.common.jvm.root.main.route.stop.takephoto.TakePhotoWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectemail.CollectEmailWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectname.CollectNameWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.collectsignature.CollectSignatureWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.fullscreen.FullscreenTaskWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.photos.PhotosWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.ReturnsWorkflow
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchNapaItemsWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.returns.SearchOrdersWorker
import com.draretor.driver.common.jvm.root.main.route.stop.task.voicepod.VoicePodWorkflow
import com.draretor.driver.common.jvm.workflow.scanner.ScannerWorker

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FullscreenTaskWorkflowFactoryDefinition : (Scope, DefinitionParameters) -> FullscreenTaskWorkflow.Factory {
	/**
	 * The nested workflows are created here rather than fetched from the scope, so they are not
	 * shared with other definitions; only their dependencies, such as CollectNameWorkflow and
	 * TakePhotoWorkflow, come from the container.
	 */
	override fun invoke(scope: Scope, parameters: DefinitionParameters): FullscreenTaskWorkflow.Factory = FullscreenTaskWorkflow.Factory(
		collectSignatureWorkflow = CollectSignatureWorkflow(
			collectNameWorkflow = scope.get<CollectNameWorkflow>()
		),
		photosWorkflow = PhotosWorkflow(
			takePhotoWorkflow = scope.get<TakePhotoWorkflow>()
		),
		returnsWorkflow = ReturnsWorkflow(
			searchOrdersWorkerFactory = scope.get<SearchOrdersWorker.Factory>(),
			searchNapaItemsWorker = scope.get<SearchNapaItemsWorker.Factory>(),
			scannerWorker = scope.get<ScannerWorker.Factory>()
		),
		voicePodWorkflow = VoicePodWorkflow(
			uriHelper = scope.get<UriHelper>(),
			audioPlaybackWorker = scope.get<AudioPlaybackWorker.Factory>(),
			audioRecordingWorker = scope.get<AudioRecorderWorker.Factory>()
		),
		collectEmailWorkflow = CollectEmailWorkflow
	)
}
