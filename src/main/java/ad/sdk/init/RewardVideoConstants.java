/*
 * Holds the Bundle keys and the action code that describe reward-video requests.
 * RewardVideoPreloader builds its pre-load requests from these keys, setting keyAction to
 * actionPreLoad (100).
 */
package ad.sdk.init;

public class RewardVideoConstants {
    /**
     * 请求行为
     */
    public static final String keyAction = "reward_video_action";
    /**
     * 广告位ID
     */
    public static final String keyCodeId = "reward_video_code_id";
    /**
     * 广告位置
     */
    public static final String keyPosition = "reward_video_position";
    /**
     * 任务ID
     */
    public static final String keyTaskId = "reward_video_task_id";
    /**
     * 加载广告成功或失败
     */
    public static final String keySuccess = "reward_video_success";

    /**
     * 预加载
     */
    public static final String keyPreLoad = "reward_video_pre_load";

    /**
     * RewardVideoPreloader sets none of the keys from here through keySignDate; it fills only the
     * action, the position, the pre-load flag and, in one variant, the code id.
     */
    public static final String keyChapterGap = "reward_video_chapter_gap";
    public static final String keyIsReadPage = "reward_video_is_read_page";
    public static final String keyBookId = "reward_video_book_id";
    public static final String keyBookName = "reward_video_book_name";
    public static final String keyChapterIndex = "reward_video_chapter_index";

    public static final String keySignDate = "reward_video_sign_date";
    /**
     * 激励视频广告来源
     */
    public static final String keyLogSource = "reward_video_log_source";

    /**
     * 预加载激励视频的请求行为
     */
    public static final int actionPreLoad = 100;

    /**
     * H5扩展参数
     */
    public static final String keyH5ParamExt = "reward_video_h5_param_ext";
}
