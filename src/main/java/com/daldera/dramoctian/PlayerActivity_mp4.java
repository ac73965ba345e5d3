/*
 * Shows one video full screen. It reads a link from the launching intent's "id" extra, hands it to
 * a VideoView with standard media controls and starts playback at once.
 */
package com.daldera.dramoctian;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a direct link (mp4 and m3u8 links; flv through VideoViewBuffer) given as the "id" extra.
 */
public class PlayerActivity_mp4 extends Activity {

	VideoView videoView;
	String id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and the full-screen flag are set before super.onCreate and
		// setContentView, because a window feature can no longer be requested once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_mp4);

		id = getIntent().getStringExtra("id");

		videoView = findViewById(R.id.video_view);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse(id));
		videoView.requestFocus();
		videoView.start();
	}
}
