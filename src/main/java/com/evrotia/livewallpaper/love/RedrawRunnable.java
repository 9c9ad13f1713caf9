/*
 * Runnable posted on the handler; each run draws one frame, which schedules the next.
 */
package com.evrotia.livewallpaper.love;

class RedrawRunnable implements Runnable {
    final LoveWallpaperEngine engine;

    RedrawRunnable(LoveWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.drawFrame();
    }

}
