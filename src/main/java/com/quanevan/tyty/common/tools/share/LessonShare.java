/*
 * Builds the share content for a lesson: the URL arguments, title, cover, a description that names
 * the class when one is set, and a share-count updater. Two constructors fill the same fields. One
 * reads a Lesson object; the other takes separate ids and a caller-supplied list of extra dialog
 * items. share only rewrites the platform in the stored URL arguments before passing them to
 * shareViaUrl, so one arguments object is reused across shares.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.model.user.MyProfile;
import com.quanevan.tyty.common.tools.ShareCodec;
import com.quanevan.tyty.common.tools.UpdateShareCount;

import solid.ren.skinlibrary.b.h;

import java.net.URLEncoder;
import java.util.List;

public class LessonShare extends BaseShareOption {
	/**
	 * Created once per instance; each share call changes its platform.
	 */
	private final ShareUrlArgu urlArgu;


	@Override
	public void addSaveItem() {
	}

	@Override
	public void share(Activity activity, final String platform, final ShareCallback callback) {
		// The platform must be reset first so that the URL built in shareViaUrl targets the
		// platform just chosen.
		urlArgu.resetPlatform(platform);
		shareViaUrl(activity, urlArgu, new FinishCallback(){

			@Override
			public void onFinish(boolean sucess) {
				callback.onFinish(sucess);
			}
		});
	}

	/**
	 * @param addClassOption　是否添加班级分享选项
     */
	public LessonShare(Lesson lesson, boolean addClassOption) {
		this.urlArgu = new ShareUrlArgu(lesson.getLessonId(), lesson.getContentType(), eShareUrlType.lesson_share);

		// profile must be non-null; userId, nickname and username are read without checks.
		MyProfile profile = AppContext.UserRole.profile;
		// 分享码（结果未使用）
		String scodec = String.format("%s,%s", profile.userId, lesson.getLessonId());
		String codec = ShareCodec.encode(scodec);
		codec = String.format("L%sS", URLEncoder.encode(codec));

		String className = null;
		if(AppContext.UserRole.currentClass != null) {
			className = AppContext.UserRole.currentClass.title;
		}

		// Falls back to username only when nickname is null; an empty nickname is still used.
		String nickname;
		if (profile.nickname != null) {
			nickname = profile.nickname;
		} else {
			nickname = profile.username;
		}
		String lessonTitle = null;
		if(lesson != null) {
			lessonTitle = lesson.getTitle();
		}
		// A null or empty class title selects the two-argument template (nickname, lesson title).
		// Otherwise the class name goes first in the three-argument template.
		if (className != null && !className.isEmpty()) {
			this.description = String.format(h.c(R.string.description_share_lesson_enq_3s), className,
				nickname,
				lessonTitle);
		} else {
			this.description = String.format(h.c(R.string.description_share_lesson_enq_2s), nickname,
				lessonTitle);
		}

		this.title = lesson.getTitle();
		this.iconUrl = null;
		this.coverUrl = lesson.getCoverUrl();

		// The class-share option carries the lesson id and title as EduLesson content.
		if(addClassOption) {
			this.addOption(new ClassShareOption(h.c(R.string.description_b_ji_ban), eContentType.EduLesson, lesson.getLessonId(), lesson.getTitle()));
		}

		// Share counts are keyed by the lesson's media id and lesson id.
		this.updateShareCount = new UpdateShareCount(lesson.getMediaId(),lesson.getLessonId());
	}

	/**
	 * Content type is fixed to EduLesson here. Extra options come only from itemList, and a null
	 * list adds none.
	 */
	public LessonShare(String classId, String lessonId, String lessonName, String cover, List<ShareDialogItem> itemList) {
		this.urlArgu = new ShareUrlArgu(lessonId, eContentType.EduLesson, eShareUrlType.lesson_share);

		MyProfile profile = AppContext.UserRole.profile;
		// 分享码（结果未使用）
		String scodec = String.format("%s,%s", profile.userId, lessonId);
		String codec = ShareCodec.encode(scodec);
		codec = String.format("L%sS", URLEncoder.encode(codec));

		String className = null;
		if(AppContext.UserRole.currentClass != null) {
			className = AppContext.UserRole.currentClass.title;
		}

		String nickname;
		if (profile.nickname != null) {
			nickname = profile.nickname;
		} else {
			nickname = profile.username;
		}
		if (className != null && !className.isEmpty()) {
			this.description = String.format(h.c(R.string.description_share_lesson_enq_3s), className,
				nickname,
				lessonName);
		} else {
			this.description = String.format(h.c(R.string.description_share_lesson_enq_2s), nickname,
				lessonName);
		}

		this.title = lessonName;
		this.iconUrl = null;
		this.coverUrl = cover;

		if(itemList != null) {
			for (ShareDialogItem shareItem: itemList) {
				this.addOption(shareItem);
			}
		}

		// This constructor passes classId where the Lesson-based one passes the media id.
		this.updateShareCount = new UpdateShareCount(classId, lessonId);
	}
}
