/*
 * Shows a live Camera2 preview on two texture surfaces, with zoom, exposure, colour filter and
 * mirror controls, and can freeze the picture into a still that is saved or shared. onCreate
 * builds the CameraHelper and restores flags from the Bundle, onViewCreated binds views to
 * listener fields, onResume registers dialog result listeners and reapplies the paused state, and
 * onPause releases the camera. configureSession sizes both buffers, adds them as targets of the
 * helper's shared previewBuilder and opens a session. Exposure changes write into that builder,
 * while zoom and filter changes go into TextureView transforms and layer paints. The static
 * lastFrame holds a raw preview grab and lastCapture the rendered still; renderFilteredFrame draws
 * the first into the second, and saveImage and shareImage write lastCapture out as JPEG.
 */
package app.melvenix;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import app.ads.BannerAdController;
import app.ads.CameraStateCallback;
import app.ads.UiRunnable;

import camera.CameraHelper;

import com.lanvaza.common.Camera2SourceView;
import com.lanvaza.common.ConfOkCancelDialog;
import com.lanvaza.common.RectOverlay;
import com.lanvaza.common.SingleChoiceDialog;
import com.lanvaza.mirror.MyApp;
import com.lanvaza.mirror.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import graphics.ColorFilters;
import sort.SizeComparator;
import tasks.FrozenFrameRunnable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * カメラプレビューの Fragment
 *
 */
public class CameraPreviewFragment extends androidx.fragment.app.Fragment
{
	/**
	 * 最後にキャプチャした画像
	 */
	public static Bitmap lastCapture=null;

	/**
	 * 最後にプレビューした画像
	 */
	public static Bitmap lastFrame=null;

	/**
	 * 広告の表示
	 */
	public BannerAdController adBanner;

	/**
	 * ロックボタン
	 */
	public ImageButton lockButton;

	/**
	 * バナーを表示するレイアウト
	 */
	public FrameLayout adContainer;

	/**
	 * カメラ本体
	 */
	public CameraHelper cameraSession;

	/** カメラから取得した最適なプレビューサイズ */
	public Size previewSize;

	/**
	 * カメラプレビューの View
	 * カメラの映像をこの TextureView に連続的に流す
	 */
	public Camera2SourceView cameraPreview;

	/**
	 * フリーズ表示用の ImageView
	 */
	public ImageView capturedImageView;

	/**
	 * メニュー用の背景パネル
	 */
	public ConstraintLayout panelLayout;

	/**
	 * 2つ目のプレビュー
	 */
	public Camera2SourceView secondaryPreview;

	/**
	 * プレビュー停止中に表示する ImageView
	 */
	public ImageView overlayImage;

	/**
	 * 倍率を反映するオーバーレイ
	 */
	public RectOverlay rectOverlay;

	/**
	 * 隠すボタン
	 */
	public ImageButton hideButton;

	/**
	 * 情報ボタン
	 */
	public ImageButton infoButton;

	/**
	 * フィルタボタン
	 */
	public ImageButton filterButton;

	/**
	 * シャッターボタン
	 */
	public ImageButton shutterButton;

	/**
	 * フラッシュボタン
	 */
	public ImageButton flashButton;

	/**
	 * ギャラリーボタン
	 */
	public ImageButton galleryButton;

	/**
	 * カメラ切替ボタン
	 */
	public ImageButton switchCameraButton;

	/**
	 * ズームシークバー
	 */
	public SeekBar zoomSeekBar;

	/**
	 * ズーム表示
	 */
	public TextView zoomText;

	/**
	 * 露出調整シークバー
	 */
	public SeekBar exposureSeekBar;

	/**
	 * 露出調整値の表示
	 */
	public TextView exposureText;

	/**
	 * 共有ボタン
	 */
	public ImageButton shareButton;

	/**
	 * 設定ボタン
	 */
	public ImageButton settingsButton;

	/**
	 * 色ボタン
	 */
	public ImageButton colorFilterButton;

	/**
	 * 左右反転のチェックボックス
	 */
	public ToggleButton mirrorToggle;

	/**
	 * グリッド表示のチェックボックス
	 */
	public ToggleButton gridToggle;

	/**
	 * Both detectors are created in onCreateView only when an activity is attached, so they can
	 * stay null.
	 */
	public GestureDetector gestureDetector;
	public ScaleGestureDetector scaleDetector;

	/**
	 * 露出補正の計算後の位置を読み込みが済んでいるかどうか
	 */
	public Boolean exposureInitialized =false;


	/**
	 * プレビューを停止しているかどうか
	 */
	public Boolean previewPaused =false;

	/**
	 * メニュー領域が隠れているかどうか
	 */
	public Boolean navHidden =false;

	/**
	 * ボタン類が暗くなっているかどうか
	 */
	public Boolean dimmed =false;

	public Boolean navHiddenFlag=false;

	/** 露出補正範囲 */
	public Range<Integer> exposureRange;

	/**
	 * 最後にキャプチャを取得したときのキャプチャ画像の向き
	 */
	public int savedOrientation=Configuration.ORIENTATION_PORTRAIT;


	/**
	 * プレビューの色フィルタ
	 */
	public int colorFilterIndex =0;

	/**
	 * A long press on the shutter is freezing, saving and resuming in one go.
	 */
	public boolean directSavePending =false;


	/**
	 * 戻るボタンを処理するコールバック
	 */
	public final BackCallback backPressCallback =new BackCallback(2,this);


	/**
	 * 実行結果を受け取るランチャー
	 */
	public final ActivityResultLauncher<String> storagePermissionLauncher =
			registerForActivityResult(
					new ActivityResultContracts.RequestPermission(),
					new DialogCallback(this,7));

	/**
	 * 実行結果を受け取るランチャー
	 */
	public final ActivityResultLauncher<String> cameraPermissionLauncher =
			registerForActivityResult(
					new ActivityResultContracts.RequestPermission(),
					new DialogCallback(this,8));


	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them, for
	 * example after a configuration change.
	 */
	public CameraPreviewFragment() {}


	/**
	 * 現在のプレビューを画像として取得します。
	 */
	public static void captureFrame(CameraPreviewFragment fragment)
	{
		// Any earlier grab is recycled first. If the activity, view or previewSize is missing,
		// lastFrame ends up null, and so does it after an exception, which is only printed.
		try {
			if(lastFrame!=null) {
				lastFrame.recycle();
				lastFrame=null;
			}
			if(fragment.getActivity()!=null && fragment.cameraPreview!=null && fragment.previewSize!=null) {
				// By default the preview size's sides are swapped, so a 1920x1080 preview is
				// grabbed as a 1080x1920 bitmap; when CameraHelper.isDimensionSwapped reports
				// true, the sides are used as given.
				int width=fragment.previewSize.getHeight();
				int height=fragment.previewSize.getWidth();
				if(CameraHelper.isDimensionSwapped(fragment.getActivity())) {
					width=fragment.previewSize.getWidth();
					height=fragment.previewSize.getHeight();
				}
				// TextureView.getBitmap(width, height) returns a new bitmap of exactly that size,
				// scaled from the current frame.
				lastFrame=fragment.cameraPreview.getPreview().getBitmap(width, height);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 自動露出を有効にして露出補正の初期値を読み込みます。
	 */
	public static void initExposure(CameraPreviewFragment fragment)
	{
		// Nothing happens unless there is both a camera helper with a previewBuilder and an
		// exposureRange read by queryExposureRange.
		CameraHelper session=fragment.cameraSession;
		CaptureRequest.Builder builder;
		if(session!=null) {
			builder=session.previewBuilder;
		}
		else {
			builder=null;
		}
		if(fragment.exposureRange!=null && builder!=null) {
			Integer aeMode=builder.get(CaptureRequest.CONTROL_AE_MODE);
			// Exposure compensation only takes effect while auto exposure is not OFF, so AE is
			// switched on here and the AE lock is cleared.
			if(aeMode==null || aeMode==CameraMetadata.CONTROL_AE_MODE_OFF) {
				builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
			}
			Boolean aeLock=builder.get(CaptureRequest.CONTROL_AE_LOCK);
			if(aeLock==null || aeLock) {
				builder.set(CaptureRequest.CONTROL_AE_LOCK, Boolean.FALSE);
			}
			Range<Integer> range=fragment.exposureRange;
			// The seek bar runs from 0 to upper minus lower; for a range of -12..12 the max is 24,
			// and progress 12 means compensation 0.
			fragment.exposureSeekBar.setMax(range.getUpper() - range.getLower());
			int progress=fragment.exposureSeekBar.getProgress();
			// Only the first call seeds the bar from the builder's current compensation (null
			// counts as 0). Later calls keep the user's position. The flag must be set before
			// applyExposure, which returns early while it is false.
			if(!fragment.exposureInitialized) {
				Integer compensation=builder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
				progress=(compensation!=null ? compensation : 0) - range.getLower();
				fragment.exposureSeekBar.setProgress(progress);
				fragment.exposureInitialized=true;
			}
			fragment.applyExposure(progress);
		}
	}


	/**
	 * 作成時に呼び出されます。
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		// An exception here is only printed, so cameraSession may stay null and later methods have
		// to check it.
		try {
			super.onCreate(savedInstanceState);

			// The callback is bound to this fragment's lifecycle, so the dispatcher removes it
			// when the fragment is destroyed.
			requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallback);

			cameraSession =new CameraHelper(getActivity());
			
			if(savedInstanceState != null) {

				// Flags are stored as ints, and any nonzero value reads back as true. A missing
				// key reads 0, which gives false and an orientation of 0.
				exposureInitialized =(savedInstanceState.getInt("mInitExposure")!=0);

				previewPaused =(savedInstanceState.getInt("mPreviewPause")!=0);

				dimmed =(savedInstanceState.getInt("mAlpha")!=0);

				savedOrientation=savedInstanceState.getInt("mOrientationPause");

				colorFilterIndex =savedInstanceState.getInt("mColorFilter");

				navHidden =(savedInstanceState.getInt("mNavHide")!=0);

			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ビューを作成して返します。
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View result=inflater.inflate(
				R.layout.fragment_camera_preview,
				container, false);

		// Without an activity the detectors stay null.
		if(getActivity()!=null) {
			gestureDetector=new GestureDetector(getActivity(), gestureListener);
			scaleDetector=new ScaleGestureDetector(getActivity(), scaleListener);
		}

		//タッチ処理
		result.setOnTouchListener(touchListener);

		return result;
	}

	/**
	 * 一時停止されたときに呼び出されます。
	 */
	@Override
	public final void onPause() 
	{
		// Like every other getActivity() use here, this takes a null result into account, because
		// the fragment can be detached.
		MyApp app=null;
		if(getActivity()!=null) {
			app=(MyApp)getActivity().getApplication();
		}

		//カメラを停止する
		try {
			CameraHelper session=this.cameraSession;
			// previewBuilder is cleared so that applyExposure and initExposure skip writing until
			// a new builder exists.
			session.cameraLock.release();
			session.previewBuilder=null;
			CameraCaptureSession captureSession=session.captureSession;
			if(captureSession!=null) {
				// The capture session is closed before the device, and each field is nulled so
				// later code sees no open camera.
				captureSession.close();
				session.captureSession=null;
			}
			CameraDevice device=session.cameraDevice;
			if(device!=null) {
				device.close();
				session.cameraDevice=null;
			}
		} catch (Exception e) {
			// A failure here is only printed, and the rest of onPause still runs.
			e.printStackTrace();
		}

		//画面スリープしないようにしない
		if(getActivity()!=null) {
			// The keep-screen-on flag set in onResume is dropped, and brightness goes back to the
			// system setting.
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setScreenBrightness(false);
		}

		if(app!=null) {
			// Removes the same listener instance that onResume adds, so the registrations stay
			// balanced.
			app.removeChangeListener(adsStateListener);
		}

		super.onPause();
	}

	/**
	 * ビューが再開されたときに呼び出されます。
	 */
	@Override
	public final void onResume() 
	{
		// Each dialog result key gets its own DialogCallback number and its own try block, so one
		// failed registration does not stop the others. Passing this as the lifecycle owner limits
		// delivery to while the fragment is started.
		super.onResume();

		MyApp app=null;
		if(getActivity()!=null) {
			app=(MyApp)getActivity().getApplication();
		}

		//ダイアログを表示するためのリスナー
		try {
			// The filter dialog opened by showFilterDialog reports back through this key.
			getParentFragmentManager().setFragmentResultListener( 
					"SingleChoiceDialog:Filter", this, 
					new DialogCallback(this,2));
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			getParentFragmentManager().setFragmentResultListener( 
				"ConfOkCancelDialog:CameraPermission", this, 
				new DialogCallback(this,6));
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
		getParentFragmentManager().setFragmentResultListener( 
				"ConfOkCancelDialog:Error", this, 
				new DialogCallback(this,1));
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
		getParentFragmentManager().setFragmentResultListener( 
				"ConfOkCancelDialog:CameraSwitch", this, 
				new DialogCallback(this,4));
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			getParentFragmentManager().setFragmentResultListener(
					"FinishDialog:FinishDialog", this,
					new DialogCallback(this,5));
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		//画面スリープしないようにする
		if(getActivity()!=null) {
			// Keeps the display awake while the preview is showing; setPreviewPaused below may
			// clear the flag again.
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		//カメラプレビューのコールバックをセットする
		cameraPreview.whenSurfaceReady(new DialogCallback(this,0));

		//停止中の画像がなければプレビューを再開する
		if(previewPaused && (lastFrame ==null || lastFrame.isRecycled())) {
			// A paused state restored from the Bundle is dropped when no usable frozen frame
			// survives in the static lastFrame, since there would be nothing to show.
			previewPaused =false;
		}

		if(previewPaused) {
			// Posting to overlayImage delays the work until after that view has been laid out.
			overlayImage.post(new LayoutRunnable(this,0));
		}

		// Reapplies the visibility of the live and frozen views for the current state.
		setPreviewPaused(previewPaused);

		// Passing true makes the panel opaque again, and it fades after a 5 second delay.
		fadePanel(true);


		if(app!=null) {
			// Paired with removeChangeListener in onPause.
			app.addChangeListener(adsStateListener);
		}

	}

	/**
	 * 状態を保存します。
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) 
	{
		// true is written as -1 and false as 0; onCreate treats any nonzero value as true.
		outState.putInt("mInitExposure",(exposureInitialized ?-1:0));

		outState.putInt("mPreviewPause",(previewPaused ?-1:0));

		outState.putInt("mAlpha",(dimmed ?-1:0));

		outState.putInt("mOrientationPause",savedOrientation);

		outState.putInt("mColorFilter", colorFilterIndex);

		outState.putInt("mNavHide",(navHidden ?-1:0));
	}

	/**
	 * コントロールを初期化します。
	 * View の用意ができたタイミングで呼ばれます。
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		// app stays null without an activity, and in that case ads are shown.
		MyApp app=null;
		if(getActivity()!=null)
		{
			app=(MyApp)getActivity().getApplication();
		}

		//広告
		adContainer =(FrameLayout)view.findViewById(R.id.preview_container);

		//ライセンスを確認する
		boolean showAds=!(app!=null && app.isHideAdsActive(true));

		// The lock button is GONE when showAds is false, which happens only when the app is
		// present and isHideAdsActive(true) returns true.
		lockButton =(ImageButton)view.findViewById(R.id.lock_btn);

		//イベント
		lockButton.setOnClickListener(lockClickListener);

		//プロパティ
		lockButton.setVisibility(!showAds ? View.GONE : View.VISIBLE);

		//広告表示
		adBanner =new BannerAdController(getActivity(),adContainer,
				getString(R.string.admob_ca_status_key), showAds);

		// The preview views must be bound before setPreviewPaused at the end of this method,
		// because it changes their visibility.
		cameraPreview =(Camera2SourceView)view.findViewById(R.id.camera_preview);
		capturedImageView=(ImageView)view.findViewById(R.id.captureImageView);
		// A still from before a rotation is shown turned to the new orientation; with no capture,
		// null is set.
		capturedImageView.setImageBitmap(rotatedCapture());

		panelLayout =(ConstraintLayout)view.findViewById(R.id.panel_layout);
		// Taps on the panel go to MenuClickListener code 8.
		panelLayout.setOnClickListener(panelClickListener);

		secondaryPreview=(Camera2SourceView)view.findViewById(R.id.secondary_preview);

		overlayImage=(ImageView)view.findViewById(R.id.overlay_image);

		rectOverlay=(RectOverlay)view.findViewById(R.id.rect_overlay);

		// Like the other controls, these are looked up by id, and the listener fields they get are
		// created once per fragment.
		hideButton =(ImageButton)view.findViewById(R.id.hide_btn);

		hideButton.setOnClickListener(hideClickListener);

		infoButton =(ImageButton)view.findViewById(R.id.info_btn);

		//メニュー表示ボタンのイベント
		infoButton.setOnClickListener(infoClickListener);

		filterButton=(ImageButton)view.findViewById(R.id.filter_btn);

		filterButton.setOnClickListener(filterClickListener);

		// Its progress becomes a zoom factor through zoomFromProgress.
		zoomSeekBar =(SeekBar)view.findViewById(R.id.zoom_seek_bar);

		//ズーム
		zoomSeekBar.setOnSeekBarChangeListener(seekBarListener);

		zoomText=(TextView)view.findViewById(R.id.zoom_text);

		//露出
		exposureSeekBar =(SeekBar)view.findViewById(R.id.exposure_seek_bar);

		//露出
		exposureSeekBar.setOnSeekBarChangeListener(exposureSeekBarListener);

		// Updated by applyExposure with the compensation value.
		exposureText=(TextView)view.findViewById(R.id.exposure_text);

		shutterButton=(ImageButton)view.findViewById(R.id.shutter_btn);

		//シャッター
		shutterButton.setOnClickListener(shutterClickListener);
		// A long press has its own listener, separate from the click.
		shutterButton.setOnLongClickListener(shutterLongClickListener);

		flashButton =(ImageButton)view.findViewById(R.id.flash_btn);

		//フラッシュボタン
		flashButton.setOnClickListener(flashClickListener);

		galleryButton =(ImageButton)view.findViewById(R.id.gallery_btn);

		//ギャラリーボタン
		galleryButton.setOnClickListener(galleryClickListener);

		switchCameraButton =(ImageButton)view.findViewById(R.id.switch_camera_btn);

		//カメラ切替ボタン
		switchCameraButton.setOnClickListener(switchCameraClickListener);

		//共有ボタン
		shareButton =(ImageButton)view.findViewById(R.id.share_btn);

		shareButton.setOnClickListener(shareClickListener);

		//設定ボタン
		settingsButton =(ImageButton)view.findViewById(R.id.settings_btn);

		settingsButton.setOnClickListener(settingsClickListener);

		//色ボタン
		colorFilterButton =(ImageButton)view.findViewById(R.id.color_filter_btn);

		colorFilterButton.setOnClickListener(colorFilterClickListener);

		// A nonzero index means a filter is active and shows the brush icon; 0 shows the plain
		// colour icon.
		if(colorFilterIndex >0) {
			colorFilterButton.setImageResource(R.drawable.ic_brush);
		}
		else {
			colorFilterButton.setImageResource(R.drawable.ic_color);
		}

		mirrorToggle =(ToggleButton)view.findViewById(R.id.mirror_cb);

		mirrorToggle.setOnCheckedChangeListener(mirrorCheckedListener);

		gridToggle =(ToggleButton)view.findViewById(R.id.grid_cb);

		gridToggle.setOnCheckedChangeListener(gridCheckedListener);

		//カメラプレビュー ON/OFF を変更する
		setPreviewPaused(previewPaused);

		// Posted so it runs after the first layout pass, when view sizes are known.
		view.post(new LayoutRunnable(this,1));
	}

	/**
	 * フィルタ選択ダイアログを表示します。
	 */
	public final void showFilterDialog()
	{
		// The list is built in index order so that the selected position of the dialog matches
		// colorFilterIndex.
		try {
			Context context= requireActivity();
			String filterName;
			List<String> list = new ArrayList<>();
			// Index 0 is no filter and 1 to 4 are the colors. The order has to match the
			// colorFilterIndex values passed to ColorFilters.create.
			for (int i = 0; i < 5; i++) {
				switch (i) {
					case 1:
						filterName = context.getString(R.string.color_filter_yellow);
						break;
					case 2:
						filterName = context.getString(R.string.color_filter_orange);
						break;
					case 3:
						filterName = context.getString(R.string.color_filter_red);
						break;
					case 4:
						filterName = context.getString(R.string.color_filter_blue);
						break;
					default:
						filterName = context.getString(R.string.color_filter_mono);
						break;
				}
				// A null name stops the list at that index.
				if (filterName == null) {
					break;
				} else {
					list.add(filterName);
				}
			}

			String[] filterNames = null;

			if (!list.isEmpty()) {
				filterNames = list.toArray(new String[0]);
			}

			if (filterNames != null && filterNames.length > 0) {
				String title = getString(R.string.menu_color_filter);

				// The current colorFilterIndex is preselected. The result comes back through the
				// "SingleChoiceDialog:Filter" listener registered in onResume.
				new SingleChoiceDialog(title, filterNames,
						colorFilterIndex,
						getString(android.R.string.ok),
						getString(android.R.string.cancel))
						.show(getParentFragmentManager(), "Filter");
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ボタン類を暗くします。
	 * @param value true で暗くする
	 */
	public final void setDimmed(Boolean value) 
	{
		// An alpha of 0.05 makes the controls almost invisible without hiding them, so they still
		// take touches.
		dimmed =value;

		float val=(value ? 0.05f : 1f);

		filterButton.setAlpha(val);
		shutterButton.setAlpha(val);
		flashButton.setAlpha(val);
		galleryButton.setAlpha(val);
		switchCameraButton.setAlpha(val);
		zoomSeekBar.setAlpha(val);
		zoomText.setAlpha(val);
		shareButton.setAlpha(val);
		settingsButton.setAlpha(val);
		colorFilterButton.setAlpha(val);
		mirrorToggle.setAlpha(val);
		gridToggle.setAlpha(val);
		hideButton.setAlpha(val);
		infoButton.setAlpha(val);
		lockButton.setAlpha(val);


		//露出補正はカメラによってはないかもしれない
		val=exposureSeekBar.isEnabled() ?val:0.05f;

		// The exposure controls stay at 0.05 whenever the seek bar is disabled, whatever the
		// dimmed state.
		exposureSeekBar.setAlpha(val);
		exposureText.setAlpha(val);


		//パネルの透明度を更新する
		fadePanel(false);
	}

	/**
	 * パネルを暗くします。
	 * @param force 不透明に戻してから遅れて暗くする
	 */
	public final void fadePanel(boolean force)
	{
		// The target alpha is 0.05 when dimmed and 0.5 otherwise. A forced call snaps to opaque
		// and starts the 2 second fade after 5 seconds; a call where the panel is already at the
		// target starts no animation.
		try {
			if (force) panelLayout.setAlpha(1.0f);
			if (panelLayout.getAlpha() != (dimmed ? 0.05f : 0.5f)) {
				panelLayout.animate().
						alpha(dimmed ? 0.05f : 0.5f).
						setDuration(2000).
						setStartDelay(force ? 5000 : 0).
						start();
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ズームを更新します。
	 */
	public final void updateZoom(final float zoomLevel, int colorFilter)
	{
		//数値表示
		try {
			// The text, overlay and transforms are in separate try blocks, so a failure in one
			// does not stop the others.
			if (zoomText != null) {
				// The text shows the factor, for example 1.5 for seek bar progress 5.
				zoomText.setText(String.format(getString(R.string.fmt_zoom), zoomLevel));
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		//倍率設定
		try {
			if(rectOverlay!=null){
				// The overlay receives the same factor as the main preview.
				rectOverlay.setMag(zoomLevel);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}

		// The transforms need the preview size, which the camera setup supplies, and an attached
		// activity.
		if(previewSize!=null && getActivity()!=null) {
			//カメラプレビュー中ののフィルタとズーム
			if(cameraPreview!=null) {
				try {
					TextureView preview = cameraPreview.getPreview();
					// Only the main preview is zoomed; the secondary one gets factor 1 and the
					// same filter.
					Matrix matrix = computeTransform(previewSize,
								preview.getWidth(), preview.getHeight(), zoomLevel);
					preview.setTransform(matrix);

					// The filter is applied through the layer paint, so it changes how the view is
					// composited and not the camera frames.
					Paint paint=	new Paint(Paint.FILTER_BITMAP_FLAG);
					paint.setColorFilter(ColorFilters.create(colorFilter));
					preview.setLayerPaint(paint);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			//2つ目のプレビュー(フィルタのみ)
			if(secondaryPreview!=null) {
				try {
					TextureView preview = secondaryPreview.getPreview();
					Matrix matrix = computeTransform(previewSize,
							preview.getWidth(), preview.getHeight(), 1);
					preview.setTransform(matrix);

					Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
					paint.setColorFilter(ColorFilters.create(colorFilter));
					preview.setLayerPaint(paint);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * ズームの表示を計算したときの配置を取得します。
	 * 
	 * @param viewWidth 表示領域の幅
	 * @param viewHeight 表示領域の高さ
	 * @param bmpWidth 実際のプレビューの幅
	 * @param bmpHeight 実際のプレビューの高さ
	 * @param magnification 拡大率
	 * @return 変換行列
	 */
	public final Matrix computePreviewMatrix(int viewWidth, int viewHeight,int bmpWidth, int bmpHeight, float magnification)
	{
		// A null result makes renderFilteredFrame skip drawing.
		if(getActivity()==null){
			return null;
		}

		if(lastFrame==null){
			return null;
		}

		try {
			// The current display rotation decides the counter-rotation further down.
			int rotate=com.google.android.gms.internal.play_billing.AppUtils.getDefaultDisplay(getActivity()).getRotation();

			// In portrait the bitmap's own sides are the divisors; in landscape they are swapped.
			int widthRotateOdd = Configuration.ORIENTATION_PORTRAIT==getResources().getConfiguration().orientation ?
					bmpWidth : bmpHeight;
			int heightRotateOdd = Configuration.ORIENTATION_PORTRAIT==getResources().getConfiguration().orientation ?
					bmpHeight : bmpWidth;

			// Taking the larger factor makes the image cover the whole view and crop the other
			// axis. For a 1080x1920 view, a 1080x1920 bitmap, portrait and magnification 1.5, both
			// factors are 1.5.
			float horizontalScale = magnification * viewWidth / widthRotateOdd;
			float verticalScale = magnification * viewHeight / heightRotateOdd;
			float scale = Math.max(horizontalScale, verticalScale);
			Matrix matrix = new Matrix();
			// The bitmap is first centred in the view, so the scale and rotations below all pivot
			// on the view centre.
			matrix.postTranslate(((float) viewWidth) / 2 - bmpWidth / 2f,viewHeight / 2f - bmpHeight / 2f);
			matrix.postScale(scale, scale, viewWidth / 2f, viewHeight / 2f);
			// The matrix turns against the display rotation: ROTATION_90 gives -90 degrees and
			// ROTATION_270 gives +90.
			switch(rotate){
			case Surface.ROTATION_90:
				matrix.postRotate(-90,  viewWidth/2f,  viewHeight/2f);
				break;
			case Surface.ROTATION_180:
				matrix.postRotate(180, viewWidth/2f,  viewHeight/2f);
				break;
			case Surface.ROTATION_270:
				matrix.postRotate(90,  viewWidth/2f,  viewHeight/2f);
				break;
			default:
				break;
			}
			//鏡像
			if(mirrorToggle.isChecked()) {
				matrix.postScale(-1, 1, viewWidth/2f, viewHeight/2f);
			}

			return matrix;
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		return null;
	}


	/**
	 * カメラの準備をします。
	 */
	public final void configureSession(CameraDevice cameraDevice, int retry) 
	{
		// Expects cameraSession.previewBuilder and previewSize to be set already; otherwise the
		// exception is only printed.
		try {
			SurfaceTexture cameraTexture = cameraPreview.getPreview().getSurfaceTexture();
			SurfaceTexture secondaryTexture = secondaryPreview.getPreview().getSurfaceTexture();

			// retry 0 applies only on API 26, with a square buffer 1.1 times the longest side, so
			// 1920x1080 gives 2112x2112; every other version goes straight to retry 1. retry 1
			// uses the exact preview size, and 2 or more shows an error and stops.
			switch(retry){
			case 0:
				if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
					int bufferSize = (int) (Math.max(previewSize.getWidth(), previewSize.getHeight()) * 1.1);
					cameraTexture.setDefaultBufferSize(bufferSize, bufferSize);
					secondaryTexture.setDefaultBufferSize(bufferSize, bufferSize);
				}
				else {
					configureSession( cameraDevice, retry +1 );
					return;
				}
				break;
			case 1:
				cameraTexture.setDefaultBufferSize( previewSize.getWidth(), previewSize.getHeight() );
				secondaryTexture.setDefaultBufferSize( previewSize.getWidth(), previewSize.getHeight() );
				break;
			default:
				androidx.fragment.app.FragmentManager fm=getParentFragmentManager();
				// Checking the "Error" tag keeps repeated failures from stacking several error
				// dialogs.
				if(fm.findFragmentByTag("Error")==null) {
					ConfOkCancelDialog dialog = new ConfOkCancelDialog(
							"Error", null,
							String.format(getString(R.string.err_camera), "createCameraPreviewSession"),
							getString(android.R.string.ok),
							null,false,null,false);
					dialog.show(fm, "Error");
				}
				return;
			}

			//２つのバッファでカメラプレビューをサポートする
			Surface cameraSurface = new Surface( cameraTexture );
			Surface secondarySurface = new Surface( secondaryTexture );

			//ブロックノイズをなくす
			final CaptureRequest.Builder builder = cameraSession.previewBuilder;
			// The FAST modes ask the camera to do this processing without lowering the preview
			// frame rate.
			builder.set(android.hardware.camera2.CaptureRequest.EDGE_MODE,
					android.hardware.camera2.CameraMetadata.EDGE_MODE_FAST);
			builder.set(android.hardware.camera2.CaptureRequest.SHADING_MODE,
					android.hardware.camera2.CameraMetadata.SHADING_MODE_FAST);
			builder.set(android.hardware.camera2.CaptureRequest.TONEMAP_MODE,
					android.hardware.camera2.CameraMetadata.TONEMAP_MODE_FAST);
			builder.set(android.hardware.camera2.CaptureRequest.NOISE_REDUCTION_MODE,
					android.hardware.camera2.CameraMetadata.NOISE_REDUCTION_MODE_FAST);

			//オートフォーカス
			builder.set(android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE,
					android.hardware.camera2.CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

			// In Camera2, every target of a request must also be among the session's outputs,
			// which is why the same two surfaces are passed to createSession.
			builder.addTarget(cameraSurface);
			builder.addTarget(secondarySurface);

			// The retry count is handed to CaptureSessionCallback together with the device.
			cameraSession.createSession(
					cameraDevice,
					Arrays.asList(cameraSurface, secondarySurface),
					new CaptureSessionCallback(this, cameraDevice, retry));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * テクスチャ View 向けの拡大率を計算します。
	 * 
	 * @param previewSize プレビュー解像度
	 * @param viewWidth 表示領域の幅
	 * @param viewHeight 表示領域の高さ
	 * @param magnification 拡大率
	 * @return 変換行列
	 */
	public final Matrix computeTransform(Size previewSize, int viewWidth, int viewHeight, float magnification)
	{
		// Returns null without an activity or on an exception, and updateZoom passes the result to
		// setTransform.
		if(getActivity()==null){
			return null;
		}

		try {
			//プレビューサイズ
			int widthRotate = previewSize.getHeight();
			int heightRotate = previewSize.getWidth();
			if (CameraHelper.isDimensionSwapped(getActivity())) {
				widthRotate = previewSize.getWidth();
				heightRotate = previewSize.getHeight();
			}
			// These divisors depend only on orientation: in portrait the preview height is divided
			// into the view width.
			int widthRotateOdd = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation ?
					previewSize.getHeight() : previewSize.getWidth();
			int heightRotateOdd = Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation ?
					previewSize.getWidth() : previewSize.getHeight();

			//プレビュー縦横の反転
			RectF bounds = new RectF(0, 0, viewWidth, viewHeight);
			RectF bufferRect = new RectF(0, 0, widthRotate, heightRotate);
			Matrix matrix = new Matrix();
			float centerX = bounds.centerX();
			float centerY = bounds.centerY();

			// A TextureView stretches the buffer to fill the view. Mapping the view rectangle onto
			// the centred buffer rectangle undoes that stretch, so a 1080x1920 view showing a
			// 1080x1920 buffer gets the identity matrix.
			bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
			matrix.setRectToRect(bounds, bufferRect, Matrix.ScaleToFit.FILL);

			//各軸で拡大率を算出して大きい方に合わせる
			float verticalScale = magnification * viewHeight / heightRotateOdd;
			float horizontalScale = magnification * viewWidth / widthRotateOdd;
			float scale = Math.max(verticalScale, horizontalScale);
			matrix.postScale(scale, scale, centerX, centerY);

			//画面を傾けるとカメラも回転する
			int rotate = com.google.android.gms.internal.play_billing.AppUtils.getDefaultDisplay(getActivity()).getRotation();

			// The counter-rotation is the same as in computePreviewMatrix.
			switch (rotate) {
				case Surface.ROTATION_90:
					matrix.postRotate(-90, centerX, centerY);
					break;
				case Surface.ROTATION_180:
					matrix.postRotate(180, centerX, centerY);
					break;
				case Surface.ROTATION_270:
					matrix.postRotate(90, centerX, centerY);
					break;
				default:
					break;
			}

			//鏡像
			if(mirrorToggle.isChecked()) {
				matrix.postScale(-1, 1, centerX, centerY);
			}

			return matrix;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}



	/**
	 * ホーム画面へ戻ります。
	 */
	public final void goHome() 
	{
		// The home screen is started first, and then finishAffinity finishes this activity and
		// those below it in the task that share its affinity.
		try {
			if(getActivity()!=null) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// startActivity on the fragment requires it to be attached, which the activity
				// check above ensures.
				startActivity(intent);

				getActivity().finishAffinity();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 最後にキャプチャした画像の向きを補正します。
	 * @return 補正した画像。
	 */
	public final Bitmap rotatedCapture()
	{
		// Returns lastCapture itself when it is null or the orientation has not changed. Otherwise
		// it returns a new rotated copy, which the caller must recycle, as saveImage does.
		int newOrientation=getResources().getConfiguration().orientation;

		Bitmap bitmap=lastCapture;
		if(bitmap!=null && savedOrientation!=newOrientation){
			Matrix matrix=new Matrix();
			switch(savedOrientation){
			case Configuration.ORIENTATION_LANDSCAPE:
				// A capture taken in landscape is turned +90 degrees and one taken in portrait
				// -90. Any other saved value leaves the matrix as identity, but a copy is still
				// made.
				matrix.setRotate(90, ((float) bitmap.getWidth()) /2, (float) bitmap.getHeight() /2);
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				matrix.setRotate(-90, ((float) bitmap.getWidth()) /2, (float) bitmap.getHeight() /2);
				break;
			default:
				break;
			}
			// createBitmap enlarges the output to the rotated bounds, so a 1920x1080 still becomes
			// 1080x1920; filter=true smooths the resampling.
			bitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}

		return bitmap;
	}


	/**
	 * 条件に合う最適なプレビューサイズを取得します。
	 * 
	 * @param viewWidth プレビュー領域の横幅
	 * @param viewHeight プレビュー領域の高さ
	 */
	public final Size chooseOutputSize( int viewWidth, int viewHeight) 
	{
		try {
			if(cameraSession!=null) {
				boolean portrait;
				try {
					// If the orientation cannot be read, landscape is assumed.
					portrait = cameraPreview.context.getResources().getConfiguration().orientation
							== Configuration.ORIENTATION_PORTRAIT;
				} catch (Exception e) {
					e.printStackTrace();
					portrait = false;
				}
				// Camera output sizes are listed landscape, so in portrait the view sides are
				// swapped before comparing: a 1080x2340 view becomes 2340x1080.
				if(portrait) {
					int work=viewHeight;
					viewHeight=viewWidth;
					viewWidth=work;
				}

				String cameraId = cameraSession.getCameraId();
				CameraManager manager = (CameraManager) cameraSession.activity
						.getSystemService(Context.CAMERA_SERVICE);
				StreamConfigurationMap map;
				Size[] outputSizes;
				if (manager != null && (map = manager.getCameraCharacteristics(cameraId)
						.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)) != null) {
					outputSizes = map.getOutputSizes(SurfaceTexture.class);
				} else {
					outputSizes = null;
				}

				//表示領域以上の縦横比で面積が最大のサイズを選ぶ
				float aspect = (float) viewWidth / viewHeight;
				Size best = null;
				for (Size size : outputSizes) {
					if ((float) size.getWidth() / size.getHeight() >= aspect) {
						if (best == null
								|| size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight()) {
							best = size;
						}
					}
				}
				// The winner must also be strictly larger than the view on both sides. With a
				// 2340x1080 view, a 1920x864 candidate is dropped because 1920 is smaller than
				// 2340.
				if (best != null && (viewWidth >= best.getWidth() || viewHeight >= best.getHeight())) {
					best = null;
				}
				if (best == null) {
					// If nothing qualifies, the largest size according to SizeComparator(2) is
					// used.
					best = Collections.max(Arrays.asList(outputSizes), new SizeComparator(2));
				}
				Log.d("getPreviewOutput",
						String.format("sz : %d, %d : %f", best.getWidth(), best.getHeight(),
								(float) best.getWidth() / best.getHeight()));
				return best;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when there is no camera helper or on any exception.
		return null;
	}

	/**
	 * 露出補正範囲の取得
	 */
	public final void queryExposureRange() 
	{
		// Reads the AE compensation range of the current camera; a range of (0,0) means the camera
		// does not support compensation.
		try {
			if (cameraSession == null) {
				return;
			}

			String cameraId = cameraSession.getCameraId();
			CameraManager manager = (CameraManager) cameraSession.activity
					.getSystemService(Context.CAMERA_SERVICE);
			CameraCharacteristics characteristics;
			if (manager != null) {
				characteristics = manager.getCameraCharacteristics(cameraId);
			} else {
				characteristics = null;
			}
			if (characteristics != null) {
				// exposureRange keeps even a (0,0) range, so initExposure then sets the bar's max
				// to 0.
				exposureRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

				//範囲がないカメラもある
				boolean enable = exposureRange != null
						&& !exposureRange.equals(new Range<Integer>(0, 0));

				//露出補正を見えるようにする
				exposureSeekBar.setEnabled(enable);

				//表示更新
				setDimmed(dimmed);
			}
		} catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * UI 要素の表示、非表示を切り替えます。
	 */
	public final void setOverlaysVisible(Boolean visible ) 
	{
		// Brightness changes even when there is no view: full when showing, the system setting
		// when hiding.
		setScreenBrightness(visible);

		// The four frame images stay in the layout while hidden, because INVISIBLE keeps their
		// space.
		View v=getView();
		if(v==null){
			return;
		}
		((ImageView)v.findViewById(R.id.camera_frame_left)).setVisibility(
				visible ? View.VISIBLE : View.INVISIBLE);
		((ImageView)v.findViewById(R.id.camera_frame_right)).setVisibility(
				visible ? View.VISIBLE : View.INVISIBLE);
		((ImageView)v.findViewById(R.id.camera_frame_top)).setVisibility(
				visible ? View.VISIBLE : View.INVISIBLE);
		((ImageView)v.findViewById(R.id.camera_frame_bottom)).setVisibility(
				visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 画像を保存します。
	 */
	public final void saveImage(String path) 
	{
		// With a null or empty path a new timestamped file is made under DCIM and a toast is
		// shown. With a given path that file is replaced without a toast. Both write lastCapture
		// through rotatedCapture.
		File file =null;
		String title=null;

		//保存先を設定する
		if(getActivity()!=null && (path==null || path.isEmpty())) {
			//保存先
			title=getActivity().getComponentName().getPackageName();
			// The folder name is the part of the package name after the last dot, so "a.b.c" gives
			// "c".
			int index=title.lastIndexOf(".");
			if(index>=0){
				title=title.substring(index+1);
			}

			//保存ファイル名
			Calendar calendar= Calendar.getInstance();
			calendar.setTime(new Date());
			// The pattern gives 14 digits of local time followed by a literal ".jpg".
			@SuppressLint("SimpleDateFormat") DateFormat format =new SimpleDateFormat("yyyyMMddHHmmss.'jpg'", Locale.JAPAN);

			// From Android 10 on, the entry is inserted with IS_PENDING 1 so other apps ignore it
			// until the data is written.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				//Android10 以降は MediaStore に登録する
				String outPath = null;
				Uri uri = null;
				boolean saved = false;
				try {
					String relPath = Environment.DIRECTORY_DCIM + "/" + title;
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.RELATIVE_PATH, relPath);
					values.put(MediaStore.Images.Media.DISPLAY_NAME, format.format(calendar.getTime()));
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
					values.put(MediaStore.Images.Media.IS_PENDING, 1);

					Uri contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
					ContentResolver resolver = getActivity().getContentResolver();
					uri = resolver.insert(contentUri, values);
					// A null insert result becomes an exception, which the catch below handles;
					// uri is still null then, so nothing is deleted.
					Objects.requireNonNull(uri);

					// The descriptor is closed on every path; the stream writes to its file
					// descriptor and holds nothing of its own.
					try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "w")) {
						Objects.requireNonNull(descriptor);

						FileDescriptor fileDescriptor = descriptor.getFileDescriptor();

						FileOutputStream fos = new FileOutputStream(fileDescriptor);
						Bitmap bitmap = rotatedCapture();
						// compress at quality 100 writes through the descriptor opened in write
						// mode.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						//回転で作った画像なら解放する
						if (!lastCapture.equals(bitmap)) {
							bitmap.recycle();
						}
					}

					// Clearing IS_PENDING publishes the image. saved turns true only after this,
					// so the catch below can tell a half-written entry from a finished one.
					values.clear();
					values.put(MediaStore.Images.Media.IS_PENDING, 0);
					resolver.update(uri, values, null, null);
					saved = true;

					//実際のパスを取得する
					Cursor cursor = resolver.query(uri, null, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (dataColumn >= 0) {
							outPath = cursor.getString(dataColumn);
						}
						cursor.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// A failure before the entry is complete ends the save: the pending entry is
					// removed and a toast says that nothing was saved. A failed path lookup after it
					// keeps the saved picture, and the toast names the folder.
					if (!saved) {
						if (uri != null) {
							getActivity().getContentResolver().delete(uri, null, null);
						}
						Toast.makeText(getContext(), R.string.err_img_save, Toast.LENGTH_LONG).show();
						return;
					}
				}

				//ファイル変数は使わない
				if (outPath != null) {
					//新しく作成されたファイルのパスに書き換える
					path = outPath;
				}
				else {
					// No file is set on this branch, so the write block below is skipped, because
					// the image has already been stored.
					path = title;
				}
			}
			else {
				// Before Android 10 the file goes into the public DCIM folder. A missing folder, a
				// failed mkdirs or any exception ends the save without a message.
				try {
					File dir = Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM);
					if (dir == null) {
						return;
					}
					File outputDir = new File(dir, title);
					if (!outputDir.exists()) {
						if (!outputDir.mkdirs()) {
							return;
						}
					}
					file = new File(outputDir, format.format(calendar.getTime()));
					// If the name is taken, the time is moved forward one second until a free name
					// turns up.
					while (file.exists()) {
						calendar.add(Calendar.SECOND, 1);
						file = new File(outputDir, format.format(calendar.getTime()));
					}
					path = file.getPath();
				}
				catch (Exception ex) {
					return;
				}
			}
		}
		else {
			// An existing file at the given path is deleted first; if that fails, nothing is
			// written.
			file=new File(path);
			if(file.exists()) {
				if(!file.delete()) {
					return;
				}
			}
		}

		//ファイルに保存
		try {
			// file is set only on the pre-Android 10 branch and the given-path branch.
			if(file!=null) {
				FileOutputStream fos = new FileOutputStream(file);
				Bitmap bitmap = rotatedCapture();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				//回転で作った画像なら解放する
				if(!lastCapture.equals(bitmap)) {
					bitmap.recycle();
				}
				//メディアに登録する
				if(getActivity()!=null) {
					// scanFile adds the new file to the media index so galleries can list it.
					MediaScannerConnection.scanFile(getActivity(),
							new String[]{file.getAbsolutePath()}, null, null);
				}
			}

			// title is set only when the name was generated, so saves to a given path, such as the
			// share cache, show no toast.
			if(title!=null){
				Context context=getContext();
				Toast.makeText(context,
						getResources().getString(R.string.msg_img_save,path),
						Toast.LENGTH_LONG).show();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1枚の画像を色調を保って描画します。
	 * @param zoomLevel ズーム倍率
	 * @param colorFilter カラーフィルタ
	 */
	public final void renderFilteredFrame( final float zoomLevel,final int colorFilter)
	{
		// Needs an attached activity and a frozen lastFrame; otherwise nothing changes.
		if(getActivity()==null) {
			return;
		}

		try {
			if(lastFrame ==null){
				return;
			}

			if(cameraPreview!=null) {
				//1枚の画像から描画する場合、TextureView は利用できないので
				//Canvas に描画する。
				try {
					// The still is drawn at the size of the preview view, so the saved image
					// matches what was on screen.
					int viewWidth = cameraPreview.getWidth();
					int viewHeight = cameraPreview.getHeight();

					// A null matrix leaves lastCapture and the image view unchanged.
					Matrix matrix = computePreviewMatrix(viewWidth, viewHeight,
							lastFrame.getWidth(),lastFrame.getHeight(), zoomLevel);

					if(matrix!=null){
						Bitmap bitmap=Bitmap.createBitmap(
								viewWidth,viewHeight,
								Bitmap.Config.ARGB_8888);

						Canvas canvas =new Canvas(bitmap);

						Paint paint =new Paint(Paint.FILTER_BITMAP_FLAG);
						// Index 0 draws without a filter, and any higher index adds the colour
						// filter.
						if(colorFilter >0) {
							paint.setColorFilter(ColorFilters.create(colorFilter));
						}
						canvas.drawBitmap(lastFrame,matrix,paint);

						// The image view gets the new bitmap before the old one is recycled, so it
						// never draws a recycled bitmap.
						capturedImageView.setImageBitmap(bitmap);

						if(lastCapture!=null && !lastCapture.equals(bitmap)) {
							lastCapture.recycle();
						}
						// The orientation recorded next lets rotatedCapture turn this still after
						// a later rotation.
						lastCapture =bitmap;

						//元の向きを保存する
						savedOrientation=getResources().getConfiguration().orientation;
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if(overlayImage!=null){
				// Posted to overlayImage with the filter index so it runs on the UI thread after
				// the current work.
				overlayImage.post(new FrozenFrameRunnable(
						colorFilter, 2,
						this));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * ズーム、フィルタなどを適用します。(updateZoom() 用のラッパー)
	 * @param colorFilter フィルタ
	 */
	public final void applyZoom(int colorFilter)
	{
		//シークバー
		int progress= zoomSeekBar.getProgress();

		// zoomFromProgress turns progress 10 into 2.0.
		final float zoomLevel =zoomFromProgress(progress);

		//ズーム
		updateZoom(zoomLevel, colorFilter);

		//描画位置
		if(previewPaused) {
			// While paused, the still is drawn again so it follows zoom and filter changes.
			renderFilteredFrame(zoomLevel, colorFilter);
		}
	}


	/**
	 * 露出調整します。
	 */
	public final void applyExposure(int value) 
	{
		// Does nothing until initExposure has seeded the seek bar.
		if (!exposureInitialized) {
			return;
		}

		if(exposureRange==null || cameraSession ==null) {
			return;
		}

		try {
			// value is seek bar progress, offset by the lower bound and clamped to the range. With
			// a range of -12..12, progress 30 gives 18 and is clamped to 12.
			int exposureCompensation = value + exposureRange.getLower();
			if (exposureCompensation < exposureRange.getLower()) {
				exposureCompensation = exposureRange.getLower();
			}
			if(exposureCompensation > exposureRange.getUpper()) {
				exposureCompensation= exposureRange.getUpper();
			}

			CaptureRequest.Builder builder = cameraSession.previewBuilder;
			if (builder != null) {
				builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
						exposureCompensation);

				try {
					CameraCaptureSession session = cameraSession.captureSession;
					if (session != null) {
						// The repeating request is rebuilt from the builder, so the new
						// compensation applies to every following preview frame.
						session.setRepeatingRequest(
								builder.build(),
								null, null);
					}
				}
				catch (CameraAccessException ex) {
					ex.printStackTrace();
				}
			}

			if (exposureText != null) {
				// The text shows the compensation times 0.5, so 4 is shown as 2.0.
				exposureText.setText(String.format(getString(R.string.fmt_exposure),
						exposureCompensation * 0.5f));
			}
		} catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * メニュー領域を隠す、または表示します。
	 * @param hide true で隠す
	 * @param deferred true でビューの配置後に実行する
	 */
	public final void setNavHidden(boolean hide, boolean deferred)
	{
		// The hide and info buttons become invisible before anything else, including in the
		// deferred case.
		try {
			hideButton.setVisibility(View.INVISIBLE);
			infoButton.setVisibility(View.INVISIBLE);

			if(deferred) {
				// Deferred calls are reposted through UiRunnable with the same hide value and run
				// again after layout.
				requireView().post(new UiRunnable(1, this, hide));
				return;
			}

			// changed is worked out before navHidden is updated. The slide takes 300 ms only when
			// the state really changes; otherwise it snaps in 0 ms, for example after a resize.
			boolean changed = navHidden != hide;
			navHidden = hide;

			try {
				View panel = this.panelLayout;
				if(panel != null) {
					int target;
					int left;
					if(hide) {
						// translationX is relative to the layout position, so the shift is target
						// minus getLeft. Hidden puts the left edge at minus the panel width, fully
						// off screen. Shown puts it 16 dp in, which is 32 px at density 2.0.
						target = -panel.getWidth();
						left = this.panelLayout.getLeft();
					}
					else {
						target = (int) (16.0f * getResources().getDisplayMetrics().density);
						left = this.panelLayout.getLeft();
					}
					int translation = target - left;
					this.panelLayout.animate().translationX(translation).setDuration(changed ? 300 : 0)
							.setUpdateListener(new VisibilityAnimatorListener(this, hide)).start();
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * パネルの大きさを表示領域の 20% にします。
	 */
	public final void resizePanel(int width, int height)
	{
		// The panel is set to 20 percent of each given side, so 1080x1920 gives 216x384.
		try {
			ViewGroup.LayoutParams params = panelLayout.getLayoutParams();
			params.width = (int) (width * 0.2f);
			params.height = (int) (height * 0.2f);
			panelLayout.setLayoutParams(params);
			// The slide is redone deferred, because the new panel width is only known after
			// layout.
			setNavHidden(navHidden, true);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * エラーをレポートし、ユーザへダイアログで表示します。
	 * @param msg エラーメッセージ
	 */
	public final void reportError(String msg)
	{
		// The event name is a prefix plus at most the first 20 characters of msg, which keeps it
		// at 34 characters or less; a failure to log does not stop the dialog.
		try {
			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(requireContext());
			Bundle bundle = new Bundle();
			analytics.logEvent("studio_errcam_" + msg.substring(0, Math.min(20, msg.length())), bundle);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			androidx.fragment.app.FragmentManager fm=getParentFragmentManager();
			// The "Error" tag check is the same as in configureSession, so at most one error
			// dialog is shown.
			if(fm.findFragmentByTag("Error")==null) {
				ConfOkCancelDialog dialog = new ConfOkCancelDialog(
						"Error", null,
						String.format(getString(R.string.err_camera), msg),
						getString(android.R.string.ok),
						null,false,null,false);
				dialog.show(fm, "Error");
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * プレビューの表示を一時停止します。
	 */
	public final void setPreviewPaused(Boolean paused)
	{
		// Paused shows the frozen image and lets the screen sleep; live shows the camera views and
		// keeps the screen on.
		previewPaused =paused;

		if(getActivity()!=null) {
			if(paused) {
				getActivity().getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			else {
				getActivity().getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}

		int state=paused ? View.INVISIBLE : View.VISIBLE;
		// These views are shown only while live, and the group below only while paused.
		cameraPreview.setVisibility(state);
		secondaryPreview.setVisibility(state);
		filterButton.setVisibility(state);
		shutterButton.setVisibility(state);
		exposureSeekBar.setVisibility(state);
		exposureText.setVisibility(state);
		settingsButton.setVisibility(state);
		gridToggle.setVisibility(state);

		state=paused ? View.VISIBLE : View.INVISIBLE;
		capturedImageView.setVisibility(state);
		overlayImage.setVisibility(state);
		flashButton.setVisibility(state);
		galleryButton.setVisibility(state);
		switchCameraButton.setVisibility(state);

		// Pausing always brightens the controls, so the frozen-image buttons can be seen.
		if(paused) {
			//ボタンを明るくする
			setDimmed(false);
		}

		// Frame overlays and raised brightness are used only while live with the grid toggle
		// checked.
		setOverlaysVisible(!paused ? gridToggle.isChecked() : false);
	}

	/**
	 * Created once per fragment so that onPause removes the same instance onResume added.
	 */
	public final VisibilityUpdater adsStateListener=new VisibilityUpdater(
			this,3);

	/**
	 * ジェスチャーリスナー
	 */
	public final PreviewGestureListener gestureListener=new PreviewGestureListener(
			this);


	/**
	 * ピンチイン/ピンチアウトのリスナー
	 */
	public final PinchZoomListener scaleListener=new PinchZoomListener(
			this);

	/**
	 *  タッチ処理
	 */
	public final TouchListener touchListener=new TouchListener(
			this,1);


	/**
	 * 隠すボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener hideClickListener=new MenuClickListener(this,5);

	/**
	 * 情報ボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener infoClickListener=new MenuClickListener(this,6);

	/**
	 * フィルタボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener filterClickListener=new MenuClickListener(this,7);

	/**
	 * パネルのクリックイベントのリスナー
	 */
	public final MenuClickListener panelClickListener=new MenuClickListener(this,8);


	/**
	 * シャッターボタンのクリックイベントのリスナー
	 */
	public final PreviewActionListener shutterClickListener=new PreviewActionListener(
			this,0);

	/**
	 * フラッシュボタンのクリックイベントのリスナー
	 */
	public final PreviewActionListener flashClickListener=new PreviewActionListener(
			this,1);

	/**
	 * ギャラリーボタンのクリックイベントのリスナー
	 */
	public final PreviewActionListener galleryClickListener=new PreviewActionListener(
			this,2);

	/**
	 * カメラ切替ボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener switchCameraClickListener=new MenuClickListener(this,0);

	/**
	 * 共有ボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener shareClickListener=new MenuClickListener(this,1);

	/**
	 * 設定ボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener settingsClickListener=new MenuClickListener(this,2);

	/**
	 * 色ボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener colorFilterClickListener=new MenuClickListener(this,3);

	/**
	 * ロックボタンのクリックイベントのリスナー
	 */
	public final MenuClickListener lockClickListener=new MenuClickListener(this,4);

	/**
	 * ミラー切替ボタンのクリックイベントのリスナー
	 */
	public final InversionSwitchListener mirrorCheckedListener=new InversionSwitchListener(
			this);

	/**
	 * グリッド切替ボタンのクリックイベントのリスナー
	 */
	public final LightSwitchListener gridCheckedListener=new LightSwitchListener(
			this,0);

	/**
	 * シャッターボタンの長押しイベントのリスナー
	 */
	public final SaveLongClickListener shutterLongClickListener=new SaveLongClickListener(
			this);


	/**
	 * ズーム調整のリスナー
	 */
	public final ZoomSeekListener seekBarListener=new ZoomSeekListener(
			this,0);


	/**
	 * 露出調整のリスナー
	 */
	public final ZoomSeekListener exposureSeekBarListener=new ZoomSeekListener(
			this,1);

	/**
	 * シークバーの値からズーム倍率を計算します。
	 * @param progress シークバーの値
	 * @return ズーム倍率
	 */
	public static float zoomFromProgress(int progress)
	{
		// Linear mapping: progress 0 gives 1.0x, each step adds 0.1, and 25 gives 3.5x.
		return progress *0.1f+1.0f;
	}

	public final CameraStateCallback cameraStateCallback=new CameraStateCallback(
			this,1);

	/**
	 * ウインドウの輝度を変更します。
	 * @param value true で輝度を上げる。
	 */
	public final void setScreenBrightness(boolean value)
	{
		// 1.0 is full brightness; a negative value removes the override and leaves brightness to
		// the system setting.
		if(getActivity()!=null){
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			float brightness= 1.0f;
			if(!value){
				brightness= -1.0f;
			}
			lp.screenBrightness=brightness;
			getActivity().getWindow().setAttributes(lp);
		}
	}



	/**
	 * 画像を共有します
	 */
	public final void shareImage(){
		// Writes the still to "Share.jpg" in the cache folder and shares it through a FileProvider
		// content URI.
		try {
			Context context = getContext();
			if(context == null) {
				return;
			}

			//キャッシュファイルに保存する
			File cacheFile = new File(context.getCacheDir(), "Share.jpg");
			// The explicit path replaces any earlier Share.jpg and shows no toast.
			saveImage(cacheFile.getPath());

			//内部アプリ用 URI.
			Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", cacheFile);

			// 送信対象となるデータをセットする
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The URI travels as EXTRA_STREAM with an image/jpeg type, and the chooser lets the
			// user pick the receiving app.
			sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			sendIntent.setType("image/jpeg");

			//Chooser を指定する
			startActivity(Intent.createChooser(sendIntent,
					getString(R.string.menu_share)));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
