/*
 * Lets the record-editing screen request camera and storage permissions, upload chosen photos, and
 * submit a record. Photo uploads run on a new thread and go one at a time. Each upload callback
 * appends the returned UploadConf to the shared configs list and recurses to the next index,
 * whether the upload succeeded or failed. Once the index passes the end of the input, the view
 * receives the whole list. Record submission goes through RetrofitClient, is tied to the
 * activity's lifecycle, and reports its outcome through the view callbacks.
 */
package com.zalbera.baby.mvp.record;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import cn.nekocode.rxlifecycle.RxLifecycle;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.http.BaseObserver;
import com.zalbera.baby.http.BaseResponse;
import com.zalbera.baby.http.BaseScheduler;
import com.zalbera.baby.http.RetrofitClient;
import com.zalbera.baby.model.Record;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.uploader.UploadMgr;
import com.zalbera.devlibrary.compressor.Compressor;
import com.tencent.mars.xlog.Log;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RecordEditPresenter implements RecordEditContract.Presenter {

	private static final String TAG = RecordEditPresenter.class.getSimpleName();

	/**
	 * Holds the results of the current upload batch and is shared by every recursive step. It is
	 * replaced with a new list each time a batch starts.
	 */
	private List<UploadConf> configs;

	RecordEditContract.View view;

	/**
	 * Used only to bind the submit request to a lifecycle. The permission request uses the
	 * activity passed to that method instead.
	 */
	Activity activity;

	public RecordEditPresenter(RecordEditContract.View view, Activity act) {
		this.view = view;
		this.activity = act;
	}

	@Override
	public void checkPermissionBeforeSelectPhoto(Activity activity) {


		// Asks for camera and external-storage write access under request code 100. When the
		// library calls for a rationale, a dialog lets the user resume or cancel the request, and
		// the final result reaches the view.
		AndPermission.with(activity)
				.requestCode(100)
				.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.rationale(new RationaleListener() {
					@Override
					public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
						// Here `activity` is the method parameter, which shadows the field.
						AlertDialog.newBuilder(activity)
								.setTitle("提醒")
								.setMessage("你已拒绝过相机或写文件权限，再次拒绝将无法上传照片哦！")
								.setPositiveButton("授予", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 如果用户继续：再次申请权限。
										rationale.resume();
									}
								})
								.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 如果用户中断：终止申请权限。
										rationale.cancel();
									}
								}).show();
					}
				})
				.callback(new PermissionListener() {
					@Override
					public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
						Log.d("LauncherActivity", "PermissionListener.SUCCESS");
						view.onPermissionGranted(grantPermissions);

					}

					@Override
					public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
						Log.d("LauncherActivity", "PermissionListener.FAIL");
						view.onPermissionDenied(deniedPermissions);
					}
				})
				.start();
	}

	@Override
	public void submitRecord(int type, String name, String description, String tags) {
		Observable<BaseResponse<Record>> submitRecordObservable;
		// Type 0 calls submitZhenliao and every other value calls submitTiaoli. Both calls send
		// the same user id, fields and token taken from InitManager.
		if (type == 0) {
			submitRecordObservable = RetrofitClient.getInstance().submitZhenliao(
					InitManager.getInstance().getUserId(), name, description, tags,
					InitManager.getInstance().getUser().userToken);
		} else {
			submitRecordObservable = RetrofitClient.getInstance().submitTiaoli(
					InitManager.getInstance().getUserId(), name, description, tags,
					InitManager.getInstance().getUser().userToken);
		}

		// Applies the project's scheduler transform and then binds the request to the activity's
		// lifecycle.
		submitRecordObservable.compose(BaseScheduler.compose())
				.compose(RxLifecycle.bind(activity).withObservable())
				.subscribe(new BaseObserver<Record>() {
					@Override
					protected void onHandleSuccess(Record record) {
						// The returned Record is ignored; the view is only told that the submit
						// succeeded.
						view.onSubmitRecordSuccess();
					}

					@Override
					protected void onHandleError(String code, String msg) {
						// The error code is dropped and only the message reaches the view.
						view.onRequestFailed(msg);
					}
				});
	}

	@Override
	public void compressAndUploadPicture(final List<String> photos) {
		// The view's onPictureUploadFinished runs on whichever thread completes the last step, so
		// it is not necessarily the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Resetting the list here keeps results from an earlier batch out of this one.
				configs = new ArrayList<>();
				doCompressAndUploadPhoto(photos, 0);
			}
		}).start();
	}

	/**
	 * Retries earlier UploadConf entries in the same sequential way but without compression, and
	 * hands the view a fresh list.
	 */
	public void reUpload(final List<UploadConf> failedConfigs){
		new Thread(new Runnable() {
			@Override
			public void run() {
				configs = new ArrayList<>();
				reUpload(failedConfigs, 0);
			}
		}).start();
	}

	private void reUpload(final List<UploadConf> failedConfigs, final int index) {
		// Base case. An empty input list makes the view receive an empty list straight away.
		if (index >= failedConfigs.size()) {
			view.onPictureUploadFinished(configs);
			return;
		}
		Log.d(TAG, "doCompressAndUploadPhoto " + index);
		UploadMgr.getInstance()
				.reUploadImage(failedConfigs.get(index), new UploadMgr.UploadListener() {
					@Override
					public void onQueryToken() {

					}

					@Override
					public void onStartUpload() {

					}

					@Override
					public void onUploadSuccess(UploadConf conf) {
						configs.add(conf);
						reUpload(failedConfigs, index + 1);
					}

					@Override
					public void onUploadProgress(int progress) {

					}

					@Override
					public void onUploadFailed(UploadConf conf, String errorMsg) {
						// Failed entries are recorded too, so the view gets one entry per callback
						// in input order. Failed entries can later be passed back to reUpload.
						configs.add(conf);
						reUpload(failedConfigs, index + 1);
					}
				});
	}

	/**
	 * Trace for two photos: index 0 is compressed and uploaded, its callback adds a conf and calls
	 * index 1, then index 2 reaches size 2 and the view gets both entries.
	 */
	private void doCompressAndUploadPhoto(final List<String> photos, final int index) {
		if (index >= photos.size()) {
			view.onPictureUploadFinished(configs);
			return;
		}
		Log.d(TAG, "doCompressAndUploadPhoto " + index);
		File file = new File(photos.get(index));
		File compressedFile;
		// If compression throws, the original file path is uploaded instead.
		try {
			compressedFile = Compressor.compress(file);
		} catch (Exception e) {
			compressedFile = new File(photos.get(index));
		}
		UploadMgr.getInstance()
				.uploadImage(compressedFile.getAbsolutePath(), 5,
						InitManager.getInstance().getUserId(), new UploadMgr.UploadListener() {
							@Override
							public void onQueryToken() {

							}

							@Override
							public void onStartUpload() {

							}

							@Override
							public void onUploadSuccess(UploadConf conf) {
								configs.add(conf);
								doCompressAndUploadPhoto(photos, index + 1);
							}

							@Override
							public void onUploadProgress(int progress) {

							}

							@Override
							public void onUploadFailed(UploadConf conf, String errorMsg) {
								// A failure still advances to the next photo, so one bad photo
								// does not stop the batch.
								configs.add(conf);
								doCompressAndUploadPhoto(photos, index + 1);
							}
						});
	}
}
