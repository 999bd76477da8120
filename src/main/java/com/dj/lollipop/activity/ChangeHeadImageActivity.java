/*
 * Lets the user replace their profile picture through three buttons: one starts the camera, one
 * starts a content picker, and one closes the screen. onActivityResult turns the returned image
 * into a local file path held in srcPath, and uploadFile then sends that file with the saved
 * userId and token. The camera branch writes the thumbnail Bitmap as a JPEG under external storage
 * before uploading, while the album branch looks the path up through the content resolver. srcPath
 * is the only state passed from result handling to the upload, and a successful upload updates
 * App.userInfo and closes the activity.
 */
package com.dj.lollipop.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.lollipop.App;
import com.dj.lollipop.R;
import com.dj.lollipop.contant.HttpUrl;
import com.dj.lollipop.http.AbModelHttpResponseListener;
import com.dj.lollipop.model.PicPath;
import com.dj.lollipop.util.DialogUtil;
import com.dj.lollipop.util.SharedUtil;
import com.dj.lollipop.util.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChangeHeadImageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes let onActivityResult tell which started activity is answering; the values only
	 * need to differ from each other.
	 */
	private  final static int TAKE_PHOTO=1;
	private  final static int FROM_ALBUM=2;
	private TextView take_photo,pick_from_album,cancel_photo;
	/**
	 * Path of the file uploadFile sends. It is empty until a result arrives, and null after an
	 * album pick whose path could not be read.
	 */
	String srcPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.acitivity_change_head_image);
		baseTitle.setVisibility(View.GONE);
		srcPath="";
		initView();
	}
	private void initView(){
		take_photo=(TextView)findViewById(R.id.take_photo);
		pick_from_album=(TextView)findViewById(R.id.pick_from_album);
		cancel_photo=(TextView)findViewById(R.id.cancel_photo);
		take_photo.setOnClickListener(this);
		pick_from_album.setOnClickListener(this);
		cancel_photo.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.take_photo:
				takePhoto();
				break;
			case R.id.pick_from_album:
				pickFromAlbum();
				break;
			case R.id.cancel_photo:
				cancelPhoto();
				break;
		}
		
	}
	public void takePhoto(){
		
		// No EXTRA_OUTPUT is supplied, so the camera returns only a small thumbnail in the result
		// extras and writes no full-size file.
		Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
		startActivityForResult(getImageByCamera,TAKE_PHOTO);
	}
	public void pickFromAlbum(){
		Intent getImage =new Intent();
		getImage.setType("image/*");
		getImage.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(getImage, FROM_ALBUM);
	}
	public void cancelPhoto(){
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns a code other than RESULT_OK and is ignored, leaving srcPath as
		// it was.
		if(resultCode==Activity.RESULT_OK){
			switch(requestCode){
				case TAKE_PHOTO:
					/**
					 * 直接从摄像头获得数据,Intent对象中会包含名字为“data”的数据项，这个数据项中包含了被拍摄的图片缩略图。
					 * 图片是以 Bitmap 对象的形式存放的，这里把它保存成jpg文件后上传。
					 */
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					// The name is fourteen digits: year, month, day, hour, minute and second. Two
					// captures within the same second get the same name, and the second one
					// overwrites the first file.
					String name=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					String fileName=Environment.getExternalStorageDirectory().toString() +File.separator+"dong"+"/image"+"/"+name+".jpg";
					// srcPath is set before the write is attempted. If saving fails it still names
					// the unwritten file, but no upload is started on that path.
					srcPath=fileName;
					System.out.println(srcPath+"----------保存路径1");
					File myCaptureFile =new File(fileName);
					try {
						// Without mounted external storage the thumbnail is dropped and only the
						// toast below is shown.
						if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							// Creates the dong/image folders on first use. The mkdirs result is
							// not checked, so a failure here shows up as FileNotFoundException
							// when the stream is opened.
							if(!myCaptureFile.getParentFile().exists()){
							    myCaptureFile.getParentFile().mkdirs();  
							}
							BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(myCaptureFile));
							// Quality 80 on the 0–100 JPEG scale trades some detail for a smaller
							// upload.
							bm.compress(Bitmap.CompressFormat.JPEG, 80,bos);
							bos.flush();
							bos.close();
							// The upload starts only after the stream is flushed and closed, so
							// the file on disk is complete.
							uploadFile();
						}else{
							Toast toast=Toast.makeText(this,"保存失败，SD卡无效",Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER,0,0);
							toast.show();
						}	
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						ToastUtil.showToast(this, "保存失败");
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showToast(this, "保存失败");
					}
					break;
				case FROM_ALBUM:
					/**相册
					 * 从资源管理器中获得数据，并不直接包含数据，而是提供一个URI，
					 * 再从中查出图片的文件路径
					 */
					Uri uri = data.getData(); 
					// The album returns a content URI, but uploadFile needs a file path. The path
					// is read from the "_data" column of the first row. With no cursor, no row or
					// no such column there is no path: then the upload's failure toast is shown.
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);
					// Reset first so that a path left over from an earlier result is never
					// uploaded when this lookup fails.
					srcPath=null;
					if(cursor!=null){
						int column=cursor.getColumnIndex("_data");
						if(column>=0&&cursor.moveToFirst()){
							srcPath=cursor.getString(column);
						}
						cursor.close();
					}
					System.out.println(srcPath+"----------保存路径2");
					if(srcPath==null){
						ToastUtil.showToast(this, "上传失败");
					}else{
						uploadFile();
					}
					break;
			}
		}
		
	}

	/**
	 * Sends userId and token both as form parameters and as the format arguments of
	 * HttpUrl.headImage, in that order. The listener shows a progress dialog on start and removes
	 * it on finish.
	 */
	private void uploadFile(){
		String userId=SharedUtil.getString(this, "userId");
		String token=SharedUtil.getString(this, "userToken");
		//创建一个Map来存储请求参数 参数的形式为键值对（key/value）的映射
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("token", token);
		
		String  requestURL = String.format(HttpUrl.headImage, userId,token);
		
		httpUtil.uploadFile(requestURL, srcPath, params, new AbModelHttpResponseListener<PicPath>(){

			@Override
			public void onSuccess(int statusCode, PicPath content) {
				System.out.println("----->"+content);
				// The returned URL replaces the portrait URL held in the shared App.userInfo
				// object.
				App.userInfo.setPortraitUrl(content.getPortraitUrl());
				ToastUtil.showToast(ChangeHeadImageActivity.this, "上传成功");
				finish();
			}

			@Override
			public void onStart() {
				DialogUtil.showProgressDialog(ChangeHeadImageActivity.this,0,"正在上传...");
			}

			@Override
			public void onFinish() {
				DialogUtil.removeDialog(ChangeHeadImageActivity.this);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				ToastUtil.showToast(ChangeHeadImageActivity.this, "上传失败");
			}
			
		});
		
	}
}
