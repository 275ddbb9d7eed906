/*
 * Stand-in for GSYVideoPlayer, a video renderer that no registry serves: it plays nothing; it keeps
 * the URL and a playing state, with only the members this app calls. See README.md.
 */
package tv.danmaku.ijk.media.exo2;

/** The ExoPlayer kernel's name, handed to PlayerFactory. */
public class Exo2PlayerManager {
}
