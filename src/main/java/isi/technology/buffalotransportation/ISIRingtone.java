/*
 * Plays a raw sound resource for a fixed number of seconds, then stops and releases the player on
 * the main thread; stopRingtone can end it early. The field holds only the player from the most
 * recent playRingtone call, so a later call replaces the reference, and stopRingtone stops only
 * that newest player.
 */
package isi.technology.buffalotransportation;

import android.content.Context;
import android.media.MediaPlayer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class ISIRingtone {
    private Context context;

    private MediaPlayer mediaPlayer;

    public ISIRingtone(Context context) {
        this.context = context;
    }

    /**
     * Source is a raw resource id; the method returns silently when MediaPlayer.create cannot
     * build a player.
     */
    public void playRingtone(Integer source, int time) {
        mediaPlayer = MediaPlayer.create(context, source);
        if (mediaPlayer == null)
            return;
        Observable.just(mediaPlayer)
                .filter(new Predicate<MediaPlayer>() {
                    @Override
                    public boolean test(MediaPlayer mediaPlayer) throws Exception {
                        return mediaPlayer != null;
                    }
                })
                .map(new Function<MediaPlayer, MediaPlayer>() {
                    @Override
                    public MediaPlayer apply(MediaPlayer mp) throws Exception {
                        mp.start();
                        return mp;
                    }
                })
                .delay(time, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MediaPlayer>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(MediaPlayer mp) {
                        try {
                            mp.stop();
                        } finally {
                            // Release runs even if stop throws, so the native player is freed in
                            // both cases.
                            mp.release();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The catch covers the case where the timed stop has already released this player, since stop
     * on a released MediaPlayer throws IllegalStateException.
     */
    public void stopRingtone() {
        try {
            if (mediaPlayer != null)
                mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
