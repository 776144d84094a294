/*
 * Collects up to three images for a sign-up review and uploads each one as soon as it is picked,
 * then submits the registration with the image URLs the server returned. initData reads the
 * sign-up fields from the launching Intent. onViewClicked opens a photo picker, directly for the
 * third image or through a popup for the first two. onActivityResult compresses the chosen file
 * with Luban, previews it and passes it to the matching upload method, which stores the returned
 * img_url in img_url1, img_url2 or img_other. regist sends those three fields with the sign-up
 * values, so an upload must finish before submit for its URL to be sent.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.Base64Utils;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;

public class OneReviewActivity extends Base2Activity {

	@BindView(R.id.iv_person)
	ImageView ivPerson;
	@BindView(R.id.iv_friends)
	ImageView ivFriends;
	@BindView(R.id.iv_other)
	ImageView ivOther;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_title1)
	TextView tvTitle1;
	@BindView(R.id.tv_title2)
	TextView tvTitle2;

	/**
	 * Server URLs of the uploaded images; each starts empty and is set only by a successful
	 * upload, which the submit check depends on.
	 */
	private String img_url1 = "", img_url2 = "", img_other = "";
	/**
	 * Popup from the latest showpop call; the continue listener in handleLogic dismisses whatever
	 * this holds when it is clicked.
	 */
	private CustomPopWindow mCustomPopWindow;

	/**
	 * Sign-up values copied from the launching Intent's extras in initData and sent unchanged by
	 * regist.
	 */
	private String country_code, mobile, verify_code, password, reg_code,unionid;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_one_review;
	}

	@Override
	protected void initData() {
		tvTitle.setText("提交资料");

		Bundle bundle = getIntent().getExtras();
		// A key that is missing or null in the extras becomes an empty string, so regist never
		// puts null for these fields.
		country_code = bundle.getString("country_code", "");
		mobile = bundle.getString("mobile", "");
		verify_code = bundle.getString("verify_code", "");
		password = bundle.getString("password", "");
		reg_code = bundle.getString("reg_code", "");
		unionid = bundle.getString("unionid", "");
	}

	/**
	 * One handler for all five bound views; the three image buttons call reqStorage first and stop
	 * there when it returns false.
	 */
	@OnClick({R.id.iv_back, R.id.iv_person, R.id.iv_friends, R.id.iv_other, R.id.tv_submit})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_person:
				if (!reqStorage("存储权限:获取本地图片")) {
					return;
				}
				showpop(1);
				break;
			case R.id.iv_friends:
				if (!reqStorage("存储权限:获取本地图片")) {
					return;
				}
				showpop(2);
				break;
			case R.id.iv_other: {
				if (!reqStorage("存储权限:获取本地图片")) {
					return;
				}
				// The third image skips the popup and opens the picker straight away; its result
				// comes back through onActivityResult.
				Intent intent = new Intent(getApplicationContext(), PhotoListActivity.class);
				intent.putExtra("flag", 3);
				startActivityForResult(intent, 203);
				break;
			}
			case R.id.tv_submit:
				// Submit goes ahead when the first and second images are both uploaded, or when
				// the third is: only img_url1 set with img_other empty shows the toast, while only
				// img_other set goes on to regist.
				if ((TextUtils.isEmpty(img_url1) ||TextUtils.isEmpty(img_url2)  ) &&  TextUtils.isEmpty(img_other)) {
					showToast("请上传资料");
					return;
				}
				regist();
				break;
		}
	}

	/**
	 * Uploads the compressed image at path and stores the returned img_url in img_url1; every
	 * callback path closes the progress dialog that onActivityResult opened.
	 */
	private void upDataImg(String path) {
		Map<String, String> data = Api.getParameters();
		data.put("action", "update_img");
		String imgBase64 = Base64Utils.imageToBase64(path);
		// Newlines are stripped from the Base64 text and each plus sign is sent as %2B, so the
		// file value goes out as one unbroken string with its plus signs percent-encoded.
		data.put("file", imgBase64.replaceAll("\n", "").replace("+", "%2B"));
		// The request runs on the io scheduler and the callback runs on the main thread, so the
		// field write and the toasts happen on the UI thread.
		RequestManager.getInstance().mServiceStore.member_v3(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtils.e(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// The progress dialog is dismissed on success, on a server error
							// reply and on a parse failure.
							if (jsonObject.getInt("error") == 0) {
								img_url1 = jsonObject.getString("img_url");
								commonDialogUtils.dismissProgress();

							} else {
								String Msg_server = jsonObject.getString("message");
								showToast(Msg_server);
								commonDialogUtils.dismissProgress();
							}

						} catch (Exception e) {

							e.printStackTrace();
							commonDialogUtils.dismissProgress();
						}
					}

					@Override
					public void onError(String error) {
						LogUtils.e(error);
						showToast(error);
						commonDialogUtils.dismissProgress();
					}
				}));
	}

	/**
	 * Same upload as upDataImg, but the result is written to img_url2.
	 */
	private void upDataImg2(String path) {
		Map<String, String> data = Api.getParameters();
		data.put("action", "update_img");
		String imgBase64 = Base64Utils.imageToBase64(path);
		data.put("file", imgBase64.replaceAll("\n", "").replace("+", "%2B"));
		RequestManager.getInstance().mServiceStore.member_v3(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtils.e(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getInt("error") == 0) {
								img_url2 = jsonObject.getString("img_url");
								commonDialogUtils.dismissProgress();
							} else {
								String Msg_server = jsonObject.getString("message");
								showToast(Msg_server);
								commonDialogUtils.dismissProgress();
							}

						} catch (Exception e) {

							e.printStackTrace();
							commonDialogUtils.dismissProgress();
						}
					}

					@Override
					public void onError(String error) {
						LogUtils.e(error);
						showToast(error);
						commonDialogUtils.dismissProgress();
					}
				}));
	}

	/**
	 * Same upload again, storing the result in img_other.
	 */
	private void upDataImg3(String path) {
		Map<String, String> data = Api.getParameters();
		data.put("action", "update_img");
		String imgBase64 = Base64Utils.imageToBase64(path);
		data.put("file", imgBase64.replaceAll("\n", "").replace("+", "%2B"));
		RequestManager.getInstance().mServiceStore.member_v3(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						LogUtils.e(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getInt("error") == 0) {
								img_other = jsonObject.getString("img_url");
								commonDialogUtils.dismissProgress();
							} else {
								String Msg_server = jsonObject.getString("message");
								showToast(Msg_server);
								commonDialogUtils.dismissProgress();
							}

						} catch (Exception e) {

							e.printStackTrace();
							commonDialogUtils.dismissProgress();
						}
					}

					@Override
					public void onError(String error) {
						LogUtils.e(error);
						showToast(error);
						commonDialogUtils.dismissProgress();
					}
				}));
	}

	/**
	 * Sends the sign-up values with all three image URLs, any of which may still be empty; a reply
	 * with error 0 opens ShenHeActivity, and any other reply shows the server's message.
	 */
	private void regist() {
		Map<String, String> data = Api.getParameters();
		data.put("action", "member_reg");

		data.put("country_code", country_code);
		data.put("mobile", mobile);
		data.put("verify_code", verify_code);
		data.put("password", password);
		data.put("reg_code",reg_code);
		data.put("unionid", unionid);
		data.put("img_profile", img_url1);
		data.put("img_share", img_url2);
		data.put("img_other", img_other);

		RequestManager.getInstance().mServiceStore.member_v3(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
					@Override
					public void onSuccess(String result) {
						// The dialog is closed before parsing, so it goes away whatever the reply
						// contains.
						commonDialogUtils.dismissProgress();
						LogUtils.e(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.getInt("error") == 0) {
								Bundle bundle = new Bundle();
								bundle.putInt("flag", 0);
								startActivity(ShenHeActivity.class, false);
							} else {
								String Msg_server = jsonObject.getString("message");
								showToast(Msg_server);
							}

						} catch (Exception e) {
							e.printStackTrace();
							commonDialogUtils.dismissProgress();
						}
					}

					@Override
					public void onError(String error) {
						LogUtils.e(error);
						showToast(error);
						commonDialogUtils.dismissProgress();
					}
				}));
	}

	/**
	 * Shows the pop_person layout centred over the whole window with a darkened background; flag
	 * (1 or 2) decides which picker request the popup's continue button makes.
	 */
	private void showpop(int flag) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_person, null);
		handleLogic(contentView, flag);
		mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
				.setView(contentView)
				.setClippingEnable(false)
				.enableBackgroundDark(true)
				.enableOutsideTouchableDissmiss(true)//是否PopupWindow 以外触摸dissmiss
				.setBgDarkAlpha(5)
				.create()
				.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Wires only the continue button: flag 1 starts the picker with request code 201, flag 2 with
	 * 202, and any other flag only dismisses the popup.
	 */
	private void handleLogic(View contentView, int flag) {
		TextView tv_title = contentView.findViewById(R.id.tv_title);
		ImageView iv_img = contentView.findViewById(R.id.iv_img);

		contentView.findViewById(R.id.tv_continue).setOnClickListener(v -> {
			Intent intent = new Intent(getApplicationContext(), PhotoListActivity.class);
			if (flag == 1) {
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 201);
			} else if (flag == 2) {
				intent.putExtra("flag", 2);
				startActivityForResult(intent, 202);
			}
			// Runs after startActivityForResult, so the popup closes as the picker opens.
			mCustomPopWindow.dissmiss();
		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Branches on the resultCode the picker returns (201, 202 or 203), not on the request
		// code; a null data Intent matches no branch and nothing happens.
		if (resultCode == 201&&data!=null) {
			// The dialog opens before compression and is closed either by the upload callbacks or
			// by the error handler below.
			commonDialogUtils.showProgress(this, false, false);
			// Luban compression runs on the io scheduler; the preview and the upload start back on
			// the main thread with the compressed file's path.
			Flowable.just(data.getExtras().getString("path", "")).subscribeOn(Schedulers.io())
					.map(path -> Luban.with(OneReviewActivity.this).load(path).get(path))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(file -> {
						GlideUtils.loadImg(getApplicationContext(), file.getPath(), ivPerson);
						upDataImg(file.getPath());
					}, throwable -> {
						throwable.printStackTrace();
						commonDialogUtils.dismissProgress();
					});

		} else if ((resultCode == 202&&data!=null)) {
			// Same flow for the second image, previewed in ivFriends and uploaded by upDataImg2.
			commonDialogUtils.showProgress(this, false, false);
			Flowable.just(data.getExtras().getString("path", "")).subscribeOn(Schedulers.io())
					.map(path -> Luban.with(OneReviewActivity.this).load(path).get(path))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(file -> {
						GlideUtils.loadImg(getApplicationContext(), file.getPath(), ivFriends);
						upDataImg2(file.getPath());
					}, throwable -> {
						throwable.printStackTrace();
						commonDialogUtils.dismissProgress();
					});

		} else if ((resultCode == 203&&data!=null)) {
			// Same flow for the third image, previewed in ivOther and uploaded by upDataImg3.
			commonDialogUtils.showProgress(this, false, false);
			Flowable.just(data.getExtras().getString("path", "")).subscribeOn(Schedulers.io())
					.map(path -> Luban.with(OneReviewActivity.this).load(path).get(path))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(file -> {
						GlideUtils.loadImg(getApplicationContext(), file.getPath(), ivOther);
						upDataImg3(file.getPath());
					}, throwable -> {
						throwable.printStackTrace();
						commonDialogUtils.dismissProgress();
					});

		}
	}

	/**
	 * Returns str without the character at index: ("abcd", 1) gives "acd". An index outside
	 * 0..length-1 throws, because either the char array copy or substring goes out of bounds.
	 */
	public String removeCharAt(String str, int index) {
		char[] data = str.toCharArray();
		String s = new String(data, 0, index);

		s = s + str.substring(index + 1);

		return s;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


}
