/*
 * Lets a user pose a question: they pick a category from a dialog, type a title and a description,
 * and may attach one photo. Tapping the grid's trailing "add" tile asks the presenter for
 * permissions and then opens the picker. The presenter compresses and uploads the picked image
 * before the grid is redrawn. On submit, a user with no account or no token is sent to login or
 * mobile binding first. Otherwise the fields are checked and handed to the presenter, which
 * reports back through the contract callbacks.
 */
package com.zalbera.baby.mvp.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.http.ApiException;
import com.zalbera.baby.model.Photo;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.mvp.AddPhotoGridAdapter;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.util.TagUtil;
import com.zalbera.baby.widget.UnScrollGridView;
import com.zalbera.devlibrary.picker.ImageConfig;
import com.zalbera.devlibrary.picker.PhotoPickerActivity;
import com.zalbera.devlibrary.picker.PhotoPreviewActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:提问界面
 */
public class AskActivity extends BaseMvpActivity implements
		TitleLayout.OnTitleClickListener,
		AddPhotoGridAdapter.OnPhotoDeleteListener,
		AdapterView.OnItemClickListener,
		AskContract.View,View.OnClickListener
{
	private static final String TAG = AskActivity.class.getSimpleName();

	/**
	 * Also caps how many photos the picker may return and how long the grid may grow after an
	 * upload. At 1, the uploaded photo replaces the add tile, which returns only when that photo
	 * is deleted.
	 */
	private static final int MAX_PHOTO_NUM = 1; // 最多供用户选择的图片数量

	/**
	 * Shared by reference with the grid adapter, so edits must be made in place and followed by
	 * notifyDataSetChanged. A placeholder whose url is "add" marks the add tile.
	 */
	private List<Photo>          photos;
	/**
	 * Result of the latest successful upload. Its full url is the photo sent on submit, and null
	 * means no photo is attached.
	 */
	private UploadConf           uploadConfig;
	private AddPhotoGridAdapter  adapter;
	private AskPresenter presenter;

	@BindView(R.id.title)
	TitleLayout         title;
	@BindView(R.id.ask_type)
	TextView            askType;
	@BindView(R.id.ask_type_container)
	LinearLayout        askTypeContainer;
	@BindView(R.id.ask_title)
	EditText            askTitle;
	@BindView(R.id.ask_describe)
	EditText            askDescribe;
	@BindView(R.id.ask_submit)
	TextView            askSubmit;
	@BindView(R.id.ask_photo_grid)
	UnScrollGridView    askPhotoGrid;

	public static void start(Context context)
	{
		Intent intent = new Intent(context, AskActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ask);

		ButterKnife.bind(this);

		initialViews();
		presenter = new AskPresenter(this,this);
	}

	private void initialViews()
	{
		title.setTitle("提问");
		title.setOnTitleClickedListener(this);
		askTypeContainer.setOnClickListener(this);
		askSubmit.setOnClickListener(this);

		photos = new ArrayList<>();
		Photo photo = new Photo();
		photo.url = "add";
		photos.add(photo);

		adapter = new AddPhotoGridAdapter(this, photos);
		adapter.setOnPhotoDeleteListener(this);
		askPhotoGrid.setAdapter(adapter);
		askPhotoGrid.setOnItemClickListener(this);
	}

	@Override public void onTitleBackClicked()
	{
		finish();
	}

	@Override public void onTitleClicked()
	{

	}

	@Override public void onTitleRightClicked()
	{

	}

	@Override public void onPhotoDelete(int position)
	{
		Photo removed = photos.remove(position);
		// Deleting the photo that matches the uploaded url clears the upload, so submit no longer
		// sends it.
		if (uploadConfig != null && removed.url != null && removed.url.equals(uploadConfig.getResultFullUrl()))
		{
			uploadConfig = null;
		}
		if (photos.size() < 1)  //  必须保持列表中有一个 ‘增加’按钮
		{
			Photo photo = new Photo();
			photo.url = "add";
			photos.add(photo);
		}

		adapter.notifyDataSetChanged();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The add placeholder starts the permission check, and a grant lands in
		// onPermissionGranted. Any other tile opens a preview at the tapped position.
		if (((Photo) adapter.getItem(position)).url.equals("add"))
		{
			// 选择照片，相机权限和读写文件权限
			presenter.checkPermissionBeforeSelectPhoto(this);
		}
		else
		{
			Log.d(TAG, "on preview photos " + position);
			PhotoPreviewActivity.start(this, getPreviewList(), position);
		}
	}

	/**
	 * Collects one display source per real photo: the url when it is set and is not the add tile,
	 * otherwise the local path. Photos with neither are left out.
	 */
	private ArrayList<String> getPreviewList()
	{
		ArrayList<String> previewList = new ArrayList<>();
		for (int i = 0; i < photos.size(); i++)
		{
			if (!TextUtils.isEmpty(photos.get(i).url))
			{
				if (!photos.get(i).url.equals("add"))
				{
					previewList.add(photos.get(i).url);
				}
			}
			else if (!TextUtils.isEmpty(photos.get(i).path))
			{
				previewList.add(photos.get(i).path);
			}
		}
		Log.d(TAG, "getPreviewList photos " + " size " + previewList.size());
		return previewList;
	}

	@Override public void onPermissionGranted(List<String> grantedPermissions)
	{
		// 选择照片
		int size = photos.size() + (photos.get(photos.size() - 1).url.equals("add") ? -1 : 0);
		// Remaining picks: with only the add tile, size is 1 - 1 = 0, so max is 1 - 0 = 1. With
		// one photo and no add tile, max is 0.
		int max = MAX_PHOTO_NUM - size;

		ImageConfig config = new ImageConfig();
		PhotoPickerActivity.startForResult(this, max, true, 1, config);
	}

	@Override public void onPermissionDenied(List<String> deniedPermissions)
	{
		showToast("请到设置中打开文件权限后再上传图片");
	}

	/**
	 * Called by the presenter when an upload ends. The progress dialog shown by onPickPhotoResult
	 * is dismissed either way, and a failure forgets any earlier upload.
	 */
	@Override public void onPictureUploadFinished(boolean success, String msg, UploadConf conf)
	{
		dismissProgressDialog();

		if (success)
		{
			uploadConfig = conf;

			// remove ADD item and replace them
			if (photos.get(photos.size() - 1).url.equals("add"))
			{
				photos.remove(photos.size() - 1);
			}

			Photo photo = new Photo();
			photo.path = uploadConfig.localPath;
			photo.url = uploadConfig.getResultFullUrl();
			photos.add(photo);

			if (photos.size() > MAX_PHOTO_NUM)
			{
				// Cut in place, so the grid and this field keep sharing one list.
				photos.subList(MAX_PHOTO_NUM, photos.size()).clear();
			}

			if (photos.size() < 1)
			{
				Photo addPhoto = new Photo();
				addPhoto.url = "add";
				photos.add(addPhoto);
			}

			adapter.notifyDataSetChanged();
		}
		else
		{
			uploadConfig = null;
		}
	}
	@Override public void onSubmitQuestionSuccess()
	{
		dismissProgressDialog();
		showToast("提问成功");
		finish();
	}

	@Override public void onRequestFailed(String type, String msg)
	{
		dismissProgressDialog();

		// For API exceptions only the dialog is dismissed, and no message is shown from here.
		if (!ApiException.isApiException(type)) // 无网络问题等，其他错误统一提示
		{
			showToast(msg);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results from any launched activity, including login and mobile
		// binding, are ignored.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		switch (requestCode)
		{
			// Request code 2 carries the picker's chosen file paths under the "select_result"
			// extra.
			case 2:
				// 照片选择结果处理
				onPickPhotoResult(data.getStringArrayListExtra("select_result"));
				break;
			default:
				break;
		}
	}

	/**
	 * Uploads only the first selected path, which matches MAX_PHOTO_NUM of 1. The dialog shown
	 * here stays up until onPictureUploadFinished.
	 */
	private void onPickPhotoResult(ArrayList<String> _photos)
	{
		Log.d(TAG, "onPickPhotoResult _photos.size: " + (_photos == null ? "null" : ("size:" + _photos.size())));
		showProgressDialog("正在上传图片...", false);
		presenter.compressAndUploadPicture(_photos.get(0));
	}


	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.ask_type_container:
				BaseDialog dialog = new BaseDialog();
				dialog.showListDialog(this,"请选择类型", TagUtil.getTypeList(),new BaseDialog.OnListItemSelectedListener() {
					@Override
					public void onListItemSelected(String type) {
						askType.setText(type);
					}
				});
				break;
			// Submitting needs a signed-in user with a token. Otherwise login or mobile binding
			// opens, and the user must tap submit again afterwards.
			case R.id.ask_submit:
				// 提问前先判定是否需要登录
				if (InitManager.getInstance().getUser() == null){
					LoginActivity.startForResult(this);
					return;
				}else if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)){
					BindMobileActivity.startForResult(this);
					return;
				}
				submitQuestion();
				break;
		}
	}

	/**
	 * Type and description are required and are checked in that order. The title may be empty, and
	 * the photo is an empty string when nothing was uploaded.
	 */
	private void submitQuestion() {
		Log.d(TAG,"submitQuestion");
		String type = askType.getText().toString();
		String title = askTitle.getText().toString().trim();
		String description = askDescribe.getText().toString().trim();
		String photo = (uploadConfig == null ? "" : uploadConfig.getResultFullUrl());
		if (StringUtil.isNullOrEmpty(type)){
			showToast("请选择问题类型");
			return;

		}
		if (StringUtil.isNullOrEmpty(description)){
			showToast("请填写问题描述");
			return;
		}
		// Dismissed by onSubmitQuestionSuccess, which also closes the page, or by onRequestFailed.
		showProgressDialog("请稍后...",false);
		presenter.submitQuestion(type,title,description,photo);
	}
}
