// Stand-in for com.google.android.exoplayer2.source.MediaSource (ExoPlayer 2, not served here): only named as a field type, so a plain declaration.
package com.google.android.exoplayer2.source;

public interface MediaSource {}
