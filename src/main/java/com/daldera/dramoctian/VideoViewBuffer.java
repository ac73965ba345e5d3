package com.daldera.dramoctian;

/**
 * Plays a direct link (flv links) given as the "id" extra, as PlayerActivity_mp4 does.
 */
public class VideoViewBuffer extends PlayerActivity_mp4 {
}
