/*
 * Animates a live wallpaper of drifting dots or tinted heart bitmaps, with optional quotes.
 * drawFrame locks the surface, calls updateParticles to ease every particle toward its target,
 * paints the background and particles, then reposts RedrawRunnable on the service handler so
 * frames come about frameDelay ms apart while visible. Preferences are reloaded each time the
 * wallpaper becomes visible, and the surface size is stored on the service, where the layout
 * methods read it. Gestures steer the scene: scrolling moves the point that nearby particles
 * orbit, a fling pushes a global flow, and a tap pins one particle to show its quote. A random
 * layout is applied whenever the frame counter passes 50.
 */
package com.evrotia.livewallpaper.love;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.go.livewallpaper.downloadGL.DownloadGuide;
import com.go.livewallpaper.downloadGL.InstallChecker;

class LoveWallpaperEngine extends WallpaperService.Engine implements GestureDetector.OnGestureListener {

    /**
     * Outer service, which holds the handler, the screen size fields and the static color matrix,
     * quote and path tables shared by all drawing code.
     */
    final LoveWallpaperService service;

    private Paint paint = new Paint();
    /**
     * Replaced by the "count" preference; the particle array is rebuilt when the two differ.
     */
    private int particleCount = 200;

    private Particle[] particles;
    /**
     * Point that particles within 120 px orbit; only onScroll moves it, so it stays where the last
     * scroll ended.
     */
    private float touchX = 0, touchY = 0;
    /**
     * Global flow, added to every free particle's target each frame after scaling by its radius.
     */
    private float velocityX = 0, velocityY = 0;
    private float targetVelocityX = 0, targetVelocityY = 0;
    /**
     * Frames since the last layout change; starting at 100 makes the first update pick a layout at
     * once.
     */
    private int frameCounter = 100;

    private boolean visible;
    /**
     * Index of the pinned particle whose quote is shown, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    private int bgColor = Color.BLACK;
    /**
     * Target time per frame in milliseconds.
     */
    private int frameDelay = 40;

    /**
     * 0 draws filled circles; any other value draws heartBitmap, which is only decoded when style
     * is 1.
     */
    private int style = 1;
    private boolean showQuote = true;
    private boolean showDot = true;
    private boolean customColor = false;
    private int customColorValue = Color.WHITE;
    private int fontSize = 20;
    private int fontColor = Color.WHITE;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams previewParams = null;

    private GestureDetector gestureDetector;

    private final Runnable redrawRunnable = new RedrawRunnable(this);

    private Bitmap heartBitmap;

    /**
     * Set by a fling so that the next layout change keeps the fling velocity instead of choosing a
     * random flow.
     */
    boolean flingPending = false;

    /**
     * Makes the launcher guide or the hide-icon broadcast happen only on the first time the engine
     * becomes visible.
     */
    private boolean hasShownGuide = false;

    LoveWallpaperEngine(LoveWallpaperService loveWallpaperService) {
        // Engine is an inner class of WallpaperService, so its constructor must be called on the
        // outer service instance.
        loveWallpaperService.super();
        this.service = loveWallpaperService;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);

        // Needed for onTouchEvent to receive touches at all.
        setTouchEventsEnabled(true);

        paint.setAntiAlias(true);
        gestureDetector = new GestureDetector(this);
        // Particles must exist before onVisibilityChanged compares their count with the
        // preference.
        reset();

        // In preview mode, prepares parameters for a transparent, non-focusable strip at the top
        // of the screen and runs the launcher guide checks.
        if (this.isPreview()) {
            windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
            previewParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


            previewParams.alpha = 0.0f;
            previewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            previewParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

            previewParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            previewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            // Strip height is 50 dp in pixels, e.g. density 2 gives 100 px.
            previewParams.height = (int) (50 * metrics.density);
            previewParams.gravity = Gravity.TOP;
            previewParams.format = PixelFormat.OPAQUE;

            previewParams.token = null;
            previewParams.x = 0;
            previewParams.y = 0;

            SharedPreferences prefs = service.getSharedPreferences("com.go.livewallpaper", Context.MODE_PRIVATE);

            boolean noMore = prefs.getBoolean("no_more", false);
            boolean isSecond = prefs.getBoolean("isSecond", false);

            if (!InstallChecker.isLauncherInstalled(service)) {
                DownloadGuide.showGuide(service.getApplicationContext(),
                        service.getApplicationContext().getPackageName(),
                        GOLauncherGuider.class.getName());
            }

            // The guider activity opens only when the user hasn't opted out, this isn't the
            // skipped launch, and the launcher is absent; NEW_TASK is required to start an
            // activity from a service context.
            if (!(noMore || isSecond || InstallChecker.isLauncherInstalled(service))) {
                Intent i = new Intent(service, GOLauncherGuider.class);
                i.putExtra("isSetting", true);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(i);
            }

            // The isSecond flag skips only one preview launch, so it is cleared for the next one.
            if (isSecond) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isSecond", false);
                editor.commit();
            }


        }

    }

    private void reset()
    {
        // A value over 50 forces a layout change on the next update.
        frameCounter = 100;
        if (style == 1) {
            heartBitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.heart);
        }
        createParticles();
    }

    /**
     * Rebuilds every particle, dropping positions, states and the selection.
     */
    private void createParticles()
    {
        // Cleared because the old index may not exist in the new array.
        selectedIndex = -1;

        particles = new Particle[particleCount];
        for (int i = 0; i < particleCount; i++) {
            particles[i] = new Particle(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops a pending redraw from running after the engine is gone.
        service.handler.removeCallbacks(redrawRunnable);
    }

    @Override
    public void onTouchEvent(MotionEvent event)
    {
        super.onTouchEvent(event);

        // The detector turns raw events into the onScroll, onFling and onSingleTapUp callbacks
        // below.
        gestureDetector.onTouchEvent(event);

    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {
        super.onVisibilityChanged(visible);
        this.visible = visible;
        if (visible) {
            // Reloading here picks up any change made in the settings screen while the wallpaper
            // was hidden.
            SharedPreferences preferences = service.getSharedPreferences("com.evrotia.livewallpaper.love_preferences",
                    Context.MODE_PRIVATE);

            bgColor = preferences.getInt("bgcolor", Color.BLACK);
            customColor = preferences.getBoolean("customized", false);
            customColorValue = preferences.getInt("color", Color.WHITE);
            showQuote = preferences.getBoolean("quote", true);
            showDot = preferences.getBoolean("showdot", true);
            // Style is stored as a string; a non-numeric value throws NumberFormatException here.
            style = Integer.parseInt(preferences.getString("style", "0"));
            // Decodes the heart bitmap lazily when the style is switched to hearts after creation.
            if (style == 1 && heartBitmap == null) {
                heartBitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.heart);
            }
            fontSize = preferences.getInt("fontsize", 20);
            fontColor = preferences.getInt("fontcolor", Color.WHITE);

            particleCount = preferences.getInt("count", 200);

            // Rebuilds only when the count changed, so existing positions survive a plain
            // visibility change.
            if (particleCount != particles.length) {
                createParticles();
            }


            // Draws at once and restarts the redraw loop, which stopped while hidden.
            drawFrame();

            // On the first show, either shows the download guide or, with the launcher present,
            // broadcasts a request to hide this package's theme icon.
            if (!hasShownGuide) {
                if (!InstallChecker.isLauncherInstalled(service)) {
                    DownloadGuide.showGuide(service.getApplicationContext(),
                            service.getApplicationContext().getPackageName(),
                            GOLauncherGuider.class.getName());
                } else {
                    Intent intent = new Intent();
                    intent.setAction("com.go.livewallpaper.action.hide_theme_icon");
                    intent.putExtra("isKillProcess", false);
                    intent.putExtra("thisPkgName", service.getPackageName());
                    service.sendBroadcast(intent);
                    
                }
            }
            hasShownGuide = true;

        } else {
            // Cancels the pending frame; drawFrame also won't repost while visible is false.
            service.handler.removeCallbacks(redrawRunnable);


        }

    }

    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        // Every layout and wrap calculation reads these; minScreenSize is the shorter side, e.g.
        // 480 for 480x800.
        service.screenWidth = width;
        service.screenHeight = height;
        service.minScreenSize = service.screenWidth < service.screenHeight ? service.screenWidth : service.screenHeight;

        // Redraws right away so the new size takes effect.
        drawFrame();

    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);

    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // Clearing visible ensures a redraw that still runs will not schedule another one.
        visible = false;
        DownloadGuide.isDrawing = false;
        service.handler.removeCallbacks(redrawRunnable);
    }

    final void drawFrame()
    {

        SurfaceHolder holder = getSurfaceHolder();
        long begin = System.currentTimeMillis();

        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // Flag set while frames are drawn and cleared when the surface is destroyed.
                DownloadGuide.isDrawing = true;
                paint.setColor(bgColor);
                paint.setStyle(Paint.Style.FILL);

                // Motion is advanced only when a canvas was obtained, so skipped frames don't move
                // particles.
                updateParticles();

                canvas.drawRect(0, 0, service.screenWidth, service.screenHeight, paint);
                drawParticles(canvas);
            }
        } catch (Exception e) {
        } finally {
            // finally unlocks and posts any canvas that was locked, even when drawing threw.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        long end = System.currentTimeMillis();
        long diff = end - begin;
        // Removing first keeps at most one frame queued. A 15 ms frame with delay 40 waits 25 ms;
        // a 50 ms frame is posted at once.
        service.handler.removeCallbacks(redrawRunnable);
        if (visible) {
            if (diff < frameDelay) {
                service.handler.postDelayed(redrawRunnable, frameDelay - diff);
            } else {
                service.handler.post(redrawRunnable);
            }
        }
    }

    /**
     * Each particle has a target (targetX/Y, targetRadius, red/green/blue) and a drawn value (posX/Y,
     * radius, currentRed/Green/Blue) that eases toward it.
     */
    private void updateParticles()
    {

        // Flow moves 1/30 of the gap to its target each frame, e.g. 300 toward 0 becomes 290.
        velocityX += (targetVelocityX - velocityX) / 30f;
        velocityY += (targetVelocityY - velocityY) / 30f;

        for (int i = 0; i < particles.length; i++) {
            // Drawn values close 1/10 of the gap per frame, e.g. posX 0 toward 100 gives 10, then
            // 19; colors step in whole integers.
            particles[i].posX = particles[i].posX + (particles[i].targetX - particles[i].posX) / 10f;
            particles[i].posY = particles[i].posY + (particles[i].targetY - particles[i].posY) / 10f;
            particles[i].radius = particles[i].radius + (particles[i].targetRadius - particles[i].radius) / 10f;
            particles[i].currentRed = particles[i].currentRed + (particles[i].red - particles[i].currentRed) / 10;
            particles[i].currentGreen = particles[i].currentGreen + (particles[i].green - particles[i].currentGreen) / 10;
            particles[i].currentBlue = particles[i].currentBlue + (particles[i].blue - particles[i].currentBlue) / 10;
        }

        for (int i = 0; i < particles.length; i++) {
            // Measured from the target, not the drawn position, to the touch point.
            float distance = (float) Math.sqrt(Math.abs(particles[i].targetX - touchX) * Math.abs(particles[i].targetX - touchX) + Math.abs(particles[i].targetY - touchY)
                    * Math.abs(particles[i].targetY - touchY));

            // States: 0 drifts, 1 orbits the touch point, 2 is pinned by a tap and left alone
            // here.
            if (particles[i].state != 2) {
                if (distance < 120) {
                    if (particles[i].state == 0) {
                        // On entering orbit, the start angle is the direction from the touch point
                        // to the particle plus a random -90 to 90 degrees, and the step is 0.5 to
                        // 1.5 degrees per frame.
                        particles[i].orbitStartAngle = (float) (Math.atan2(particles[i].posY - touchY, particles[i].posX - touchX) * 180 / Math.PI + Math.random() * 180 - 90);
                        particles[i].orbitStep = (float) (Math.random() * 1 + 0.5);
                        particles[i].orbitAngle = 0;
                    }
                    particles[i].state = 1;
                } else {
                    particles[i].state = 0;
                }
            }


            // Drifting targets move by the particle's own velocity; crossing an edge sets both
            // target and position to the opposite edge so it doesn't glide back across the screen.
            if (particles[i].state == 0) {
                particles[i].targetX = particles[i].targetX + particles[i].velocityX;
                particles[i].targetY = particles[i].targetY + particles[i].velocityY;

                if (particles[i].posX < 0) {
                    particles[i].targetX = particles[i].posX = service.screenWidth;
                }
                if (particles[i].posX > service.screenWidth) {
                    particles[i].targetX = particles[i].posX = 0;
                }
                if (particles[i].posY < 0) {
                    particles[i].targetY = particles[i].posY = service.screenHeight;
                }
                if (particles[i].posY > service.screenHeight) {
                    particles[i].targetY = particles[i].posY = 0;
                }
            }

            // The target stays at its current distance from the touch point and rotates by
            // orbitAngle; the step grows 0.01 each frame, so a step of 1.0 reaches 2.0 after 100
            // frames.
            if (particles[i].state == 1) {
                particles[i].targetX = touchX + distance * ((float) Math.cos((particles[i].orbitStartAngle + particles[i].orbitAngle) % 360 * Math.PI / 180));
                particles[i].targetY = touchY + distance * ((float) Math.sin((particles[i].orbitStartAngle + particles[i].orbitAngle) % 360 * Math.PI / 180));
                particles[i].orbitAngle += particles[i].orbitStep;
                particles[i].orbitStep += 0.01;
            }

            if (particles[i].state != 2) {
                // Global flow is scaled by radius/30 and floored to whole pixels. For example,
                // velocityX 300 with radius 10 moves 100 px.
                particles[i].targetX = (float) (particles[i].targetX + Math.floor((velocityX * particles[i].radius) / 30f));
                particles[i].targetY = (float) (particles[i].targetY + Math.floor((velocityY * particles[i].radius) / 30f));
            }
        }

        // Two random particles get a new radius each frame. This needs at least one particle.
        int random1 = (int) Math.floor(Math.random() * particles.length);
        int random2 = (int) Math.floor(Math.random() * particles.length);

        // Pinned particles keep their eased radius.
        if (particles[random1].state != 2) {
            particles[random1].radius = (float) (Math.random() * 30);
        }

        if (particles[random2].state != 2) {
            particles[random2].radius = (float) (Math.random() * 30);
        }

        // A new layout comes every 51 frames, about 2 seconds at 40 ms per frame.
        frameCounter++;
        if (frameCounter > 50) {
            // Random flow is up to 400 sideways either way and up to 400 upward.
            if (!flingPending)
            {
                velocityX = (float) Math.random() * 800 - 400;
                velocityY = (float) -(Math.random() * 400);
            }

            // Values 0 to 4 with 1 remapped to 5, so resetAppearance is never chosen here:
            // scatter, rescale and circle each get 1 in 5, and the table layout gets 2 in 5
            // through the default case.
            int layoutMode = (int) (Math.random() * 5);
            if (layoutMode == 1)
                layoutMode = 5;
            setLayoutMode(layoutMode);

            // Resetting flingPending means a fling's velocity survives only one layout change.
            frameCounter = 0;
            flingPending = false;
        }

    }

    private void drawParticles(Canvas canvas)
    {
        ColorMatrix cm;
        Matrix m;
        RectF rect = new RectF();

        for (int i = 0; i < particles.length; i++) {
            // The selected particle is skipped here and drawn after the rest so it and its quote
            // are on top.
            if (i == selectedIndex && showQuote)
                continue;

            if (style == 0) {

                if (customColor) {
                    paint.setColor(customColorValue);
                } else {
                    paint.setColor(Color.argb(255, particles[i].currentRed, particles[i].currentGreen, particles[i].currentBlue));
                }

                rect.left = particles[i].posX - particles[i].radius;
                rect.top = particles[i].posY - particles[i].radius;
                rect.right = particles[i].posX + particles[i].radius;
                rect.bottom = particles[i].posY + particles[i].radius;

                // With a FILL paint this draws a solid circle of the particle's radius.
                canvas.drawArc(rect, 0, 360, false, paint);
            } else {
                m = new Matrix();
                // The heart is scaled so its width equals twice the radius.
                float scale = particles[i].radius * 2 / heartBitmap.getWidth();
                m.postScale(scale, scale);
                // Scaling comes before translation, so the bitmap's top-left corner lands on the
                // particle position.
                m.postTranslate(particles[i].posX, particles[i].posY);

                // Tint the heart bitmap through the shared color matrix offsets
                if (customColor) {
                    // Entries 4, 9 and 14 of a 4x5 ColorMatrix are the red, green and blue
                    // offsets; each is set to channel minus 255, e.g. red 200 gives -55. The
                    // static array is overwritten before every heart.
                    LoveWallpaperService.colorMatrix[4] = Color.red(customColorValue) - 255;
                    LoveWallpaperService.colorMatrix[9] = Color.green(customColorValue) - 255;
                    LoveWallpaperService.colorMatrix[14] = Color.blue(customColorValue) - 255;
                } else {
                    LoveWallpaperService.colorMatrix[4] = particles[i].currentRed - 255;
                    LoveWallpaperService.colorMatrix[9] = particles[i].currentGreen - 255;
                    LoveWallpaperService.colorMatrix[14] = particles[i].currentBlue - 255;
                }

                cm = new ColorMatrix(LoveWallpaperService.colorMatrix);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(filter);

                canvas.drawBitmap(heartBitmap, m, paint);
                // Cleared so the next circle, heart or quote text isn't drawn with this tint.
                paint.setColorFilter(null);
            }
        }

        // The quote is drawn only when quotes are on and a particle is selected.
        if (!showQuote || selectedIndex == -1)
            return;

        Particle p = particles[selectedIndex];

        if (showDot) {
            if (style == 0) {
                if (customColor) {
                    paint.setColor(customColorValue);
                } else {
                    paint.setColor(Color.argb(255, p.currentRed, p.currentGreen, p.currentBlue));
                }

                rect.left = p.posX - p.radius;
                rect.top = p.posY - p.radius;
                rect.right = p.posX + p.radius;
                rect.bottom = p.posY + p.radius;

                canvas.drawArc(rect, 0, 360, false, paint);
            } else {

                m = new Matrix();
                float scale = p.radius * 2 / heartBitmap.getWidth();
                m.postScale(scale, scale);
                // Unlike the loop above, the selected heart is centred by subtracting half its
                // scaled size.
                m.postTranslate(p.posX - heartBitmap.getWidth() * scale / 2, p.posY - heartBitmap.getHeight() * scale / 2);

                if (customColor) {
                    LoveWallpaperService.colorMatrix[4] = Color.red(customColorValue) - 255;
                    LoveWallpaperService.colorMatrix[9] = Color.green(customColorValue) - 255;
                    LoveWallpaperService.colorMatrix[14] = Color.blue(customColorValue) - 255;
                } else {
                    LoveWallpaperService.colorMatrix[4] = p.currentRed - 255;
                    LoveWallpaperService.colorMatrix[9] = p.currentGreen - 255;
                    LoveWallpaperService.colorMatrix[14] = p.currentBlue - 255;
                }

                cm = new ColorMatrix(LoveWallpaperService.colorMatrix);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(filter);

                canvas.drawBitmap(heartBitmap, m, paint);
                paint.setColorFilter(null);
            }
        }

        paint.setColor(fontColor);
        paint.setTextSize(fontSize);

        // quoteIndex must be valid in both quotes and quoteAuthors.
        String quote = LoveWallpaperService.quotes[p.quoteIndex];
        // Wrap width is the screen minus the dot diameter and 10 px. For example, 480 wide with
        // radius 20 gives 430. Text starts 5 px right of the dot.
        float textWidth = service.screenWidth - (showDot ? p.radius * 2 : 0) - 10;
        // Without the dot, text starts 5 px right of where the dot's left edge would be.
        float textX = 5 + ((showDot ? p.radius : -p.radius) + p.posX);
        // With the dot, the first baseline is at the dot's top edge.
        float textY = p.posY - (showDot ? p.radius : 0);
        int count;
        // breakText counts the characters that fit the width; each piece is drawn and the baseline
        // moves fontSize + 4, e.g. 24 px for size 20.
        do {
            count = paint.breakText(quote, true, textWidth, null);
            canvas.drawText(quote.substring(0, count), textX, textY, paint);
            quote = quote.substring(count);
            textY += fontSize + 4;
        } while (quote.length() > 0);

        // Leaves a blank line, then right-aligns the author 5 px from the screen edge.
        textY += fontSize + 4;
        String quoteAuthor = "-- " + LoveWallpaperService.quoteAuthors[p.quoteIndex];
        canvas.drawText(quoteAuthor, service.screenWidth - 5 - paint.measureText(quoteAuthor), textY, paint);

    }

    private void setLayoutMode(int layoutMode)
    {
        // Any value other than 0 to 3, including the 4 and 5 picked in updateParticles, falls to
        // the table layout.
        switch (layoutMode) {
        case 0:
            scatterParticles();
            break;
        case 1:
            resetAppearance();
            break;
        case 2:
            randomizeScale();
            break;
        case 3:
            layoutCircle();
            break;
        default:
            layoutFromTable();
        }
    }

    private void layoutFromTable()
    {
        // Global flow is zeroed so the shape isn't swept away at once.
        velocityX = 0;
        velocityY = 0;
        for (int i = 0; i < particles.length; i++) {

            Particle particle = particles[i];
            if (particle.state == 2) {
                continue;
            }
            // Table index is floor(i * 3.6) wrapped to the table length, e.g. particle 10 reads
            // entry 36. The x offset is -540 + (width - 333) / 2, e.g. -467 for width 480.
            particle.targetX = LoveWallpaperService.pathPoints[((int) Math.floor(i * 3.6) % LoveWallpaperService.pathPoints.length)][0] - 540 + (service.screenWidth - 333) / 2;
            particle.targetY = LoveWallpaperService.pathPoints[((int) Math.floor(i * 3.6) % LoveWallpaperService.pathPoints.length)][1] - 150;
            // Each particle keeps a slow drift of up to 0.25 px per frame in each axis.
            particle.velocityX = (float) (Math.random() - 0.5) / 2;
            particle.velocityY = (float) (Math.random() - 0.5) / 2;
        }
    }

    private void layoutCircle()
    {
        // Ring radius is 100 plus a random part up to (minScreenSize - 200) / 2, e.g. 100 to 239
        // for a 480 px short side.
        int circleRadius = (service.minScreenSize - 200) / 2;
        float randomRadius = (float) Math.floor(Math.random() * circleRadius + 100);
        for (int i = 0; i < particles.length; i++) {

            Particle particle = particles[i];
            if (particle.state == 2) {
                continue;
            }

            particle.targetRadius = (float) (Math.random() * 4 + 1);
            // Particles are 3.6 degrees apart, so 100 close one ring and more wrap around again.
            particle.targetX = (float) (service.screenWidth / 2 + Math.cos((i * 3.6 * Math.PI / 180)) * randomRadius);
            particle.targetY = (float) (service.screenHeight / 2 + Math.sin((i * 3.6 * Math.PI / 180)) * randomRadius);

            velocityX = 0;
            velocityY = 0;

            particle.velocityX = (float) (Math.random() - 0.5) / 2;
            particle.velocityY = (float) (Math.random() - 0.5) / 2;

            // New target colors, each channel 0 to 254, that the drawn colors ease toward.
            particle.red = (int) (Math.random() * 255);
            particle.green = (int) (Math.random() * 255);
            particle.blue = (int) (Math.random() * 255);
        }
    }

    private void randomizeScale()
    {
        for (int i = 0; i < particles.length; i++) {

            Particle particle = particles[i];
            if (particle.state == 2) {
                continue;
            }

            // Target radius 1 to 11; the drawn radius eases there.
            particle.targetRadius = (float) (Math.random() * 10 + 1);
        }
    }

    private void resetAppearance()
    {
        for (int i = 0; i < particles.length; i++) {

            Particle particle = particles[i];
            if (particle.state == 2) {
                continue;
            }

            // Near-white and larger, with radius 20 to 40.
            particle.currentRed = particle.currentGreen = particle.currentBlue = 250;
            particle.radius = (float) (Math.random() * 20 + 20);
        }
    }

    private void scatterParticles()
    {
        for (int i = 0; i < particles.length; i++) {

            Particle particle = particles[i];
            if (particle.state == 2) {
                continue;
            }

            // Random target anywhere on screen, with a drift of up to 3 px per frame along the
            // particle's angle.
            particle.targetX = (float) (Math.random() * service.screenWidth);
            particle.targetY = (float) (Math.random() * service.screenHeight);
            particle.velocityX = (float) (Math.cos(particle.angle) * Math.random() * 3);
            particle.velocityY = (float) (Math.sin(particle.angle) * Math.random() * 3);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fling speed is divided by 5, e.g. 1500 px/s becomes a flow of 300.
        this.velocityX = velocityX / 5;
        this.velocityY = velocityY / 5;
        setLayoutMode(1);
        // Keeps this flow through the next layout change instead of replacing it with a random
        // one.
        flingPending = true;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Only scrolling moves the orbit point.
        touchX = e2.getX();
        touchY = e2.getY();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent me) {
        if (selectedIndex != -1) {
            // Releases the previous pick back to drifting with a new target radius of 1 to 11.
            particles[selectedIndex].state = 0;
            particles[selectedIndex].targetRadius = (float) (Math.random() * 10) + 1;
        }

        selectedIndex = -1;

        // With quotes off, a tap only releases the selection.
        if (!showQuote)
            return false;

        // The first particle hit by its bounding square is chosen, and the search stops there.
        for (int i = 0; i < particles.length; i++) {
            // A particle orbiting the touch point is picked even without a direct hit
            if (particles[i].state != 1
                    && !(me.getX() < particles[i].posX + particles[i].radius && me.getX() > particles[i].posX - particles[i].radius && me.getY() < particles[i].posY + particles[i].radius
                    && me.getY() > particles[i].posY - particles[i].radius))
                continue;

            // Pinned at the left edge, vertically centred, with radius easing to width/8. For
            // example, 480 gives 60, which leaves room for the quote on the right.
            particles[i].state = 2;
            particles[i].targetRadius = service.screenWidth/8;
            particles[i].targetX = particles[i].targetRadius;
            particles[i].targetY = service.screenHeight / 2;
            selectedIndex = i;

            break;
        }

        return false;
    }
}
