package com.daldera.dramoctian;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

/**
 * PlayerActivity_debug resolves the host link and leaves the result in pResult. This screen
 * lays its VideoView over the debug layout and plays pResult as soon as it is set.
 */
public class PlayerActivity extends PlayerActivity_debug {

	View playerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Added on top of debug_layout, which stays in place: the web window method still
		// looks up its WebView there.
		playerLayout = getLayoutInflater().inflate(R.layout.activity_player, null);
		addContentView(playerLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		videoView = playerLayout.findViewById(R.id.video_view);
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		// A link that does not play goes the same way as one that does not resolve.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				error_faild();
				return true;
			}
		});

		// The resolver sets pResult from several tasks and web callbacks, so it is checked
		// every half second. The web window method waits up to 100 seconds before it fails.
		// The live method first sets a link holding "|||" and replaces that part once EaTask
		// answers, so such a link is not played yet.
		myTimer = new CountDownTimer(120000, 500) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (isFinishing()) {
					cancel();
				} else if (!onplay && pResult != null && pResult.toString().contains("http")
						&& !pResult.toString().contains("<") && !pResult.toString().contains(">")
						&& !pResult.toString().contains("|||")) {
					onplay = true;
					cancel();
					playerLayout.setVisibility(View.VISIBLE);
					videoView.setVideoURI(pResult);
					videoView.requestFocus();
					videoView.start();
				}
			}

			@Override
			public void onFinish() {
			}
		};
		myTimer.start();
	}
}
