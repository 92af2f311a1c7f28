/*
 * Keeps the app's music queue in static lists and offers helpers around it. getMusicsForDataBase
 * and refreshQueueList rebuild musicList from the database queue through MusicBiz and pick
 * Constants.currentMedia from the entry marked as last played. refreshQueueList also drops queue
 * entries whose media id is no longer in MediaStore and announces the change through EventBus. The
 * previous, next, random and isLast helpers walk musicList by path, wrapping at both ends. The
 * remaining helpers resolve album art, format durations, parse Bluetooth advertisement UUIDs,
 * create fragments by class name, fill the notification view for each source mode and detect a
 * navigation bar.
 */
package com.samsung.speaker.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.king.bluetooth.utils.LogUtil;
import com.samsung.speaker.R;
import com.samsung.speaker.bean.MediaBean;
import com.samsung.speaker.bean.SourceBean;
import com.samsung.speaker.bean.USBMusicBean;
import com.samsung.speaker.biz.MusicBiz;
import com.samsung.speaker.constants.Constants;
import com.samsung.speaker.event.MusicServerEvent;
import com.samsung.speaker.fragment.BaseFragment;
import com.samsung.speaker.widget.SpeakerWidgetProvider;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目通用工具
 *
 */
public class SpeakerUtil {

	/**
	 * Static queue shared by every caller and the one the navigation helpers search; filled by
	 * getMusicsForDataBase, refreshQueueList and addMusic.
	 */
	public static List<MediaBean> musicList = new ArrayList<MediaBean>();
	public static List<USBMusicBean> usbMusicList = new ArrayList<USBMusicBean>();
	public static List<SourceBean> sourceList = new ArrayList<>();

	/**
	 * Replaces musicList with the stored queue. Constants.currentMedia is not cleared first, so if
	 * no entry has lastPlay 1 an earlier value stays; only a null falls back to the first entry.
	 */
	public static void getMusicsForDataBase(Context context) {
		musicList.clear();
		MusicBiz musicBiz = new MusicBiz(context);
		musicList.addAll(musicBiz.getQueueList());
		// An empty queue leaves no current track.
		if (musicList.size() < 1) {
			Constants.currentMedia = null;
		} else {
			// 获取上一次播放的歌曲
			for (MediaBean mediaBean : musicList) {
				if (mediaBean.getLastPlay() == 1) {
					Constants.currentMedia = mediaBean;
					break;
				}
			}
			if (Constants.currentMedia == null) {
				Constants.currentMedia = musicList.get(0);
			}
		}
	}

	/**
	 * Removes queue entries whose MediaStore id no longer exists, then reloads musicList. If the
	 * last-played entry was among those removed, it moves playback to the next entry by dbId
	 * through MUSIC_SET_PATH. If nothing is left, it clears the current track and posts
	 * MUSIC_UPDATE_STATUS.
	 */
	public static void refreshQueueList(Context context) {
		MusicBiz musicBiz = new MusicBiz(context);
		List<MediaBean> deviceMusicList = getMusic(context);
		List<MediaBean> queueList = musicBiz.getQueueList();
		List<MediaBean> clearMusicList = new ArrayList<>();
		MediaBean currentBean = null;
		boolean result = false;
		// Compares every queue entry with every device entry; result only records whether any id
		// matched.
		for (MediaBean queueBean : queueList) {
			result = false;
			for (MediaBean deviceBean : deviceMusicList) {
				if (queueBean.getId() == deviceBean.getId()) {
					result = true;
				}
			}
			if (!result) {
				if (queueBean.getLastPlay() == 1) {
					currentBean =queueBean;
				}
				clearMusicList.add(queueBean);
			}
		}
		musicBiz.deleteMusicList(clearMusicList);
		musicList.clear();
		musicList.addAll(musicBiz.getQueueList());
		// When the last-played entry survived, the current track is left alone and no event is
		// posted.
		if (currentBean != null) {
			// Searches the reloaded list, so the removed entries can never be chosen.
			MediaBean unCheckedBean = getNextUnCheckedBean(currentBean.getDbId());
			if (unCheckedBean != null) {
				EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_SET_PATH, unCheckedBean));
			} else {
				Constants.currentMedia = null;
				EventBus.getDefault().post(new MusicServerEvent(Constants.MUSIC_UPDATE_STATUS));
			}
		}
	}

	/**
	 * Returns the first bean, in list order, whose dbId is greater than currentId, and otherwise
	 * wraps to the head. E.g. dbIds [2, 5, 9] with currentId 6 give 9, and currentId 9 gives 2.
	 * Returns null only when the list is empty.
	 */
	private static MediaBean getNextUnCheckedBean(int currentId) {
		for (MediaBean bean : musicList) {
			if (bean.getDbId() > currentId) {
				return bean;
			}
		}
		if (musicList.size() > 0) {
			return musicList.get(0);
		}
		return null;
	}

	/**
	 * First exact path match in musicList, or null when none matches.
	 */
	public static MediaBean getMediaBean(String path) {
		for (MediaBean bean : musicList) {
			if (bean.getPath().equals(path)) {
				return bean;
			}
		}
		return null;
	}


	/**
	 * Lists device audio from MediaStore's external volume, sorted by title key. It keeps only
	 * rows whose display name ends in one of the listed audio extensions, compared in lower case.
	 */
	public static List<MediaBean> getMusic(Context context) {
		List<MediaBean> mp3Infos = new ArrayList<>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
		if (cursor == null) {
			return mp3Infos;
		}
		while (cursor.moveToNext()) {
			// The long row id is narrowed to int; this id is what refreshQueueList compares
			// against queue entries.
			int id = (int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
			String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
			String singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
			String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
			int album_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
			int durition = (int) cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
			// Rows with a null or empty display name are skipped.
			if (!TextUtils.isEmpty(name)) {
				String lowerName = name.toLowerCase();
				if (lowerName.endsWith("mp3") || lowerName.endsWith("wav") || lowerName.endsWith("flac") || lowerName.endsWith("ogg") || lowerName.endsWith("mka")
						|| lowerName.endsWith("m4a") || lowerName.endsWith("aac")) { // 只保留支持的音频格式
					mp3Infos.add(new MediaBean(id, data, name, singer, album, album_id, durition));
				}
			}
		}
		// A null cursor returns an empty list instead, so callers always get a list.
		cursor.close();
		return mp3Infos;
	}

	private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

	/**
	 * Duplicates are judged by display name, not path, so a second file with the same name is not
	 * appended.
	 */
	public static void addMusic(MediaBean media) {
		boolean canAdd = true;
		for (MediaBean mediaBean : musicList) {
			if (media.getName().equals(mediaBean.getName())) {
				canAdd = false;
				break;
			}
		}
		if (canAdd) {
			musicList.add(media);
		}
	}


	/**
	 * Wraps backwards: for a list of 4, the entry at index 0 yields index 3. Returns null when the
	 * path is not in the list.
	 */
	public static MediaBean getPreMV(String path) {
		for (int i = 0; i < musicList.size(); i++) {
			if (musicList.get(i).getPath().equals(path)) {
				if (i == 0) {
					return musicList.get(musicList.size() - 1);
				} else {
					return musicList.get(i - 1);
				}
			}
		}
		return null;
	}

	/**
	 * Wraps forwards: the last entry yields index 0.
	 */
	public static MediaBean getNextMV(String path) {
		for (int i = 0; i < musicList.size(); i++) {
			if (musicList.get(i).getPath().equals(path)) {
				if (i == musicList.size() - 1) {
					return musicList.get(0);
				} else {
					return musicList.get(i + 1);
				}
			}
		}
 		return null;
	}

	/**
	 * 随机获取一首歌曲
	 */
	public static MediaBean getSuiJiMV() {
		Random rand = new Random();
		// nextInt needs a positive bound, so an empty musicList makes this throw
		// IllegalArgumentException.
		return musicList.get(rand.nextInt(musicList.size()));
	}

	/**
	 * 判断列表是否是最后一个
	 */
	public static boolean isLast(String path) {
		// An empty list is never "at the last entry".
		if (musicList.size() < 1) {
			return false;
		}
		return musicList.get(musicList.size() - 1).getPath().equals(path);
	}

	/**
	 * 获取歌曲封面图片uri
	 * @param context
	 * @param song_id
	 * @param album_id
	 * @return
	 */
	public static Uri getArtworkFromFile(Context context, long song_id, long album_id) {

		if (album_id < 0 && song_id < 0) {

			return null;

		}

		if (album_id < 0) {

			return getSongIdUri(song_id);
		}

		return ContentUris.withAppendedId(albumArtUri, album_id);

	}

	/**
	 * Tries uri, then defaultUrl, then the bundled icon_song image. Exceptions from each content
	 * lookup are logged and swallowed, so a missing or unreadable source falls through to the next
	 * one.
	 */
	public static Bitmap getBitmapByUrl(Context appContext, Uri uri, Uri defaultUrl){
		Bitmap bm=null;
		try {
			ParcelFileDescriptor pfd = appContext.getContentResolver().openFileDescriptor(uri, "r");
			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				bm = BitmapFactory.decodeFileDescriptor(fd);
			}
			pfd.close();
		} catch (Exception e) {
			LogUtil.i(e.getMessage()) ;
		}
		// no art under the first uri (or none at all): try the default one
		try {
			// The second source is opened only when the first produced no bitmap.
			if(bm==null){
				ParcelFileDescriptor pfd = appContext.getContentResolver().openFileDescriptor(defaultUrl, "r");
				if(pfd!=null){
					FileDescriptor fd = pfd.getFileDescriptor();
					bm = BitmapFactory.decodeFileDescriptor(fd);
				}
				pfd.close();
			}
		} catch (Exception e) {
			LogUtil.i(e.getMessage()) ;
		}
		if(bm==null){
			bm= BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.icon_song);
		}
		return bm;
	}


	/**
	 * 根据歌曲id获取封面uri
	 */
	public static Uri getSongIdUri(long song_id) {

		return Uri.parse("content://media/external/audio/media/"+song_id+"/"+"albumart");

	}

	/**
	 * 16进制颜色转换为数组
	 * @param color
	 * @return
	 */
	public static int[] hex2RGB(String color) {
		// Strips a lowercase "0x" prefix and parses the rest as hex. E.g. "0xFF8000" gives {255,
		// 128, 0}. Any bits above the low 24 are ignored. A value beyond Integer.MAX_VALUE, such
		// as "FFFFFFFF", makes parseInt throw NumberFormatException.
		int rgb = Integer.parseInt(color.startsWith("0x")?color.substring(2):color, 16);
		int r = (rgb >> 16) & 0xFF;// 取高两位
		int g = (rgb >> 8) & 0xFF;// 取中两位
		int b = (rgb >> 0) & 0xFF;// 取低两位
		int[] data = {r, g, b} ;
		return data;
	}

	/**
	 * 将播放的毫秒数转换为时间字符串
	 */
	public static String getPlayTime(int duration) {
		// Turns milliseconds into "mm:ss", with an "hh:" prefix when the duration reaches an hour.
		// E.g. 3,723,000 ms is 3723 s, so m = 62 and h = 1; m becomes 2, giving "01:02:03".
		// Non-positive input, and anything under one second, gives "00:00".
		if(duration<=0){
			return "00:00";
		}
		duration=duration/1000;
		int m = duration / 60;
		int h = m / 60;
		String data = "";
		if (h > 0) {
			String tempH = h + "";
			if (tempH.length() < 2) {
				tempH = "0"+tempH;
			}
			data += tempH + ":";
		}
		// Once hours are printed, minutes are kept within 0–59.
		m=m>=60?m%60:m;

		String tempM = m + "";
		if (tempM.length() < 2) {
			tempM = "0"+tempM;
		}
		data += tempM+":";
		String s=(duration % 60)%60+"";
		if(s.length()<2){
			s="0"+s;
		}
		data += s;
		return data;
	}

	/**
	 * Walks the advertisement payload as a series of [length][type][data] structures. length
	 * counts the type byte plus the data, and multi-byte values are little-endian. It collects
	 * service UUIDs from the 16-, 32- and 128-bit list types and skips all other types.
	 */
	public static List<UUID> parseFromAdvertisementData(byte[] rawData){
		List<UUID> result = new ArrayList<>();
		ByteBuffer buffer = ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN);
		// At least three bytes are needed to start another structure; a zero length marks the
		// start of padding, so parsing stops there.
		while (buffer.remaining() > 2) {
			byte length = buffer.get();
			if (length == 0) break;

			byte type = buffer.get();
			switch (type) {
				case 0x02: // Partial list of 16-bit UUIDs
				case 0x03: // Complete list of 16-bit UUIDs
				case 0x14: // List of 16-bit service solicitation UUIDs
					// length still includes the type byte, so a structure with length 3 yields
					// exactly one 16-bit UUID and leaves 1, which ends the loop.
					while (length >= 2) {
						// Puts the short value into the Bluetooth base UUID. %08x prints a
						// negative short as its unsigned value, so bytes 0D 18 give
						// "0000180d-0000-1000-8000-00805f9b34fb".
						result.add(UUID.fromString(String.format(
								"%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
						length -= 2;
					}
					break;

				case 0x04: // Partial list of 32-bit UUIDs
				case 0x05: // Complete list of 32-bit UUIDs
					while (length >= 4) {
						result.add(UUID.fromString(String.format(
								"%08x-0000-1000-8000-00805f9b34fb", buffer.getInt())));
						length -= 4;
					}
					break;

				case 0x06: // Partial list of 128-bit UUIDs
				case 0x07: // Complete list of 128-bit UUIDs
					while (length >= 16) {
						// In little-endian order the low half comes first, so lsb is read before
						// msb.
						long lsb = buffer.getLong();
						long msb = buffer.getLong();
						result.add(new UUID(msb, lsb));
						length -= 16;
					}
					break;

				default: // Advertisement data unhandled
					// The type byte has already been read, so only length − 1 data bytes are
					// skipped.
					buffer.position(buffer.position() + length - 1);
					break;
			}
		}
		return result;
	}

	/**
	 * Needs a fully qualified class name with an accessible no-argument constructor. Any failure,
	 * including a class that is not a BaseFragment, prints the stack trace and returns null.
	 */
	public static BaseFragment getBaseFragment(String clazz) {
		try {
			return (BaseFragment) Class.forName(clazz).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取推知信息
	 * mode: 1 本地音乐, 2/3 USB, 4/5 AUX, 其它无音乐
	 */
	public static RemoteViews getRemoteViews(Context context, int mode) {
		// Fills the shared notification layout. The play button shows pause and sends MUSIC_STOP
		// while Constants.isPlaying is true; otherwise it shows play and sends MUSIC_PLAY.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.speaker_notify);
		// 为Widget组件设置事件处理
		// 当用户单击notify_layout组件时，启动APP
		remoteViews.setOnClickPendingIntent(R.id.notify_layout, SpeakerWidgetProvider.getPendingIntent(context, SpeakerWidgetProvider.MUSIC_OPEN_APP));
		remoteViews.setOnClickPendingIntent(R.id.notify_music_before, SpeakerWidgetProvider.getPendingIntent(context, SpeakerWidgetProvider.MUSIC_BEFORE));
		remoteViews.setOnClickPendingIntent(R.id.notify_music_after, SpeakerWidgetProvider.getPendingIntent(context, SpeakerWidgetProvider.MUSIC_AFTER));
		remoteViews.setOnClickPendingIntent(R.id.notify_music_close, SpeakerWidgetProvider.getPendingIntent(context, SpeakerWidgetProvider.MUSIC_CLOSE_NOTIFY));
		if (Constants.isPlaying) {
			remoteViews.setImageViewResource(R.id.notify_music_play, R.mipmap.icon_w_pause);
			remoteViews.setOnClickPendingIntent(R.id.notify_music_play, SpeakerWidgetProvider.getPendingIntent(context, SpeakerWidgetProvider.MUSIC_STOP));
		} else {
			remoteViews.setImageViewResource(R.id.notify_music_play, R.mipmap.icon_w_play);
			remoteViews.setOnClickPendingIntent(R.id.notify_music_play, SpeakerWidgetProvider.getPendingIntent(context, SpeakerWidgetProvider.MUSIC_PLAY));
		}
		// The order of the branches matters: SOURCE_BT shows the local current track; any mode
		// that is neither USB nor AUX shows "no music"; AUX shows its label; what remains is the
		// USB case.
		if (mode == CommandUtil.SOURCE_BT) {
			if (Constants.currentMedia != null) {
				remoteViews.setViewVisibility(R.id.notify_music_control, View.VISIBLE);
				// Artwork is looked up first under the per-song art URI, then under
				// getArtworkFromFile's result, and finally falls back to icon_song.
				Bitmap artwork = getBitmapByUrl(context, getSongIdUri(Constants.currentMedia.getId()),
						getArtworkFromFile(context, Constants.currentMedia.getId(), Constants.currentMedia.getAlbumId()));
				remoteViews.setImageViewBitmap(R.id.notify_music_img, artwork);
				remoteViews.setTextViewText(R.id.notify_music_name, Constants.currentMedia.getName());
				remoteViews.setViewVisibility(R.id.notify_music_singer, View.VISIBLE);
				remoteViews.setTextViewText(R.id.notify_music_singer, Constants.currentMedia.getSinger());
			} else {
				remoteViews.setImageViewResource(R.id.notify_music_img, R.mipmap.icon_song);
				remoteViews.setViewVisibility(R.id.notify_music_singer, View.INVISIBLE);
				remoteViews.setTextViewText(R.id.notify_music_name, context.getResources().getString(R.string.playbar_fragment_no_music));
				remoteViews.setViewVisibility(R.id.notify_music_control, View.INVISIBLE);
			}
		} else if (mode != CommandUtil.SOURCE_USB1 && mode != CommandUtil.SOURCE_USB2 && mode != CommandUtil.SOURCE_AUX1 && mode != CommandUtil.SOURCE_AUX2) {
			remoteViews.setViewVisibility(R.id.notify_music_control, View.INVISIBLE);
			remoteViews.setImageViewResource(R.id.notify_music_img, R.mipmap.icon_widegt_no_music);
			remoteViews.setTextViewText(R.id.notify_music_name, context.getResources().getString(R.string.playbar_fragment_no_music));
			remoteViews.setViewVisibility(R.id.notify_music_singer, View.INVISIBLE);
		} else if (mode == CommandUtil.SOURCE_AUX1 || mode == CommandUtil.SOURCE_AUX2) {
			remoteViews.setViewVisibility(R.id.notify_music_control, View.INVISIBLE);
			remoteViews.setImageViewResource(R.id.notify_music_img, R.mipmap.icon_aux_mode);
			// GONE rather than INVISIBLE, so the empty singer line takes no space in AUX mode.
			remoteViews.setViewVisibility(R.id.notify_music_singer, View.GONE);
			if (mode == CommandUtil.SOURCE_AUX1) {
				remoteViews.setTextViewText(R.id.notify_music_name, context.getResources().getString(R.string.source_fragment_aux1));
			} else {
				remoteViews.setTextViewText(R.id.notify_music_name, context.getResources().getString(R.string.source_fragment_aux2));
			}
		} else {
			remoteViews.setImageViewResource(R.id.notify_music_img, R.mipmap.icon_widegt_usb);
			// USB track details come from Constants.usbSongName and Constants.usbSongSinger, not
			// from musicList.
			if (!TextUtils.isEmpty(Constants.usbSongName)) {
				remoteViews.setViewVisibility(R.id.notify_music_control, View.VISIBLE);
				remoteViews.setTextViewText(R.id.notify_music_name, Constants.usbSongName);
				remoteViews.setViewVisibility(R.id.notify_music_singer, View.VISIBLE);

				if (!TextUtils.isEmpty(Constants.usbSongSinger)) {
					remoteViews.setTextViewText(R.id.notify_music_singer, Constants.usbSongSinger);
				} else {
					// With a USB title but no artist, a generic singer string is shown.
					remoteViews.setTextViewText(R.id.notify_music_singer, context.getResources().getString(R.string.playbar_fragment_song_singer));
				}
			} else {
				remoteViews.setTextViewText(R.id.notify_music_name, context.getResources().getString(R.string.playbar_fragment_no_music));
				remoteViews.setViewVisibility(R.id.notify_music_singer, View.INVISIBLE);
				remoteViews.setViewVisibility(R.id.notify_music_control, View.INVISIBLE);
			}
		}
		return remoteViews;
	}


	private static final String NAVIGATION = "navigationBarBackground";
	/**
	 * 判断Activity是否有虚拟键
	 * @param activity
	 */
	public static boolean isNavigationBarExistTwo(Activity activity) {
		// Checks the direct children of the decor view for one whose resource entry name is
		// "navigationBarBackground".
		ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
		if (vp != null) {
			for (int i = 0; i < vp.getChildCount(); i++) {
				vp.getChildAt(i).getContext().getPackageName();
				// Children with NO_ID are skipped, so getResourceEntryName is asked only about
				// views that carry an id.
				if (vp.getChildAt(i).getId() != View.NO_ID && NAVIGATION.equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
					return true;
				}
			}
		}
		return false;
	}
}
