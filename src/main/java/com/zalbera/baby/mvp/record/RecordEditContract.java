/*
 * Declares the record-editing screen's presenter actions and view callbacks: asking for camera and
 * storage access before picking photos, uploading photos, and submitting a record. Results come
 * back to the view through these callbacks.
 */
package com.zalbera.baby.mvp.record;

import android.app.Activity;

import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.BasePresenter;
import com.zalbera.baby.mvp.BaseView;

import java.util.List;

public interface RecordEditContract {

	interface View extends BaseView {

		void onPermissionGranted(List<String> permissions);

		void onPermissionDenied(List<String> permissions);

		void onPictureUploadFinished(List<UploadConf> configs);

		void onSubmitRecordSuccess();

		void onRequestFailed(String msg);

	}

	interface Presenter extends BasePresenter {

		/**
		 * 检测权限
		 */
		void checkPermissionBeforeSelectPhoto(Activity activity);

		void compressAndUploadPicture(List<String> photos);

		/**
		 * The presenter sends a type of 0 to one submit endpoint and any other value to the other.
		 */
		void submitRecord(int type, String name,
		                  String description, String tags);

	}

}
