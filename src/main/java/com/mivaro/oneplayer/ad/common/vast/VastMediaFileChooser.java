/*
 * Picks the media file to play for a VAST ad by comparing file bitrates with the ad bitrate that
 * SettingConfig maps from the user's last stored playback quality.
 */
package com.mivaro.oneplayer.ad.common.vast;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.List;

public class VastMediaFileChooser {

    /**
     * Keeps the non-null video file nearest the target bitrate, and a tie goes to the lower
     * bitrate: with a target of 1000 and files at 1200 and 800, 800 wins in either order. With no
     * video file the first entry is returned as it is, even if it is null or not a video; a null
     * or empty list gives null.
     */
    public static MediaFile chooseMediaFileByFt(List<MediaFile> files, Context context) {
        MediaFile file = null;
        if (files != null && !files.isEmpty()) {
            //反向选择一个码率最接近的clip，如果拿不到选择的url，则取第一个
            int ft = getLastQualitySelect(context);
            int clipBitRate = SettingConfig.AdInfo.getADBitrateByFt(context, ft);
            int minDiff = Integer.MAX_VALUE;
            for (MediaFile mediaFile : files) {
                if (mediaFile == null) {
                    continue;
                }
                if (!AdUtils.isVideoAd(mediaFile.getType())) {
                    continue;
                }
                int diff = Math.abs(mediaFile.getBitrate() - clipBitRate);

                if (diff < minDiff) {
                    minDiff = diff;
                    file = mediaFile;
                    continue;
                }
                if (diff == minDiff && (file == null || file.getBitrate() >= mediaFile.getBitrate())) {
                    file = mediaFile;
                }
            }
            if (file == null) {
                file = files.get(0);
            }
            if (file == null || !AdUtils.isVideoAd(file.getType())) {
                return file;
            }
            LogUtils.info(String.format("adlog: choosing media file with %d bitrate.", file.getBitrate()));
        }
        return file;
    }

    /**
     * Reads player_quality from the private preferences file, or 1 when it was never stored.
     */
    public static int getLastQualitySelect(Context context) {
        int quality = 1;
        SharedPreferences sharedPreferences = context.getSharedPreferences("pptv", Context.MODE_PRIVATE);
        quality = sharedPreferences.getInt("player_quality", quality);
        return quality;
    }
}
