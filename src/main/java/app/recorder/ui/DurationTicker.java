/*
 * Refreshes the service's duration label about once a second. Each run formats elapsedSeconds as
 * H:MM:SS, advances the counter only while isRunning is true, and reposts itself on the handler.
 */
package app.recorder.ui;

import android.os.Handler;
import android.widget.TextView;

import com.alledor.screen.recorder.free.PlayingService;
import com.alledor.screen.recorder.free.R;

import java.util.Locale;

public class DurationTicker implements Runnable {
    public final PlayingService service;
    public final Handler handler;

    @Override
    public void run() {
        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 1:02:05.
        int hours = service.elapsedSeconds / 3600;
        int minutes = (service.elapsedSeconds % 3600) / 60;
        int seconds = service.elapsedSeconds % 60;
        String duration = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        ((TextView)service.view.findViewById(R.id.duration)).setText(duration);
        if (service.isRunning)
            ++service.elapsedSeconds;
        handler.postDelayed(this, 1000);
    }

    public DurationTicker(PlayingService service, Handler handler){
        this.service = service;
        this.handler = handler;
    }
}
