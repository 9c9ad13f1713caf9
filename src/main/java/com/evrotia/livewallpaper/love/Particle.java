package com.evrotia.livewallpaper.love;

class Particle {
    final LoveWallpaperEngine owner;
    float prevX;
    float prevY;
    float scale;
    float speed;
    int fadeTicks;
    int red;
    int green;
    int blue;
    byte state;
    int imageIndex;
    float posX;
    float posY;
    float velocityX;
    float velocityY;

    float angle;
    float spin;
    int alpha;
    int ticks;
    int bounces;
    float radius;
    int frame;

    Particle(LoveWallpaperEngine owner) {
        this.owner = owner;
        posX = (float) (Math.random() * owner.service.screenWidth);
        posY = owner.service.screenHeight / 2.0f;
        // Starting the previous position equal to the current one means the first movement step
        // begins with no jump.
        prevX = posX;
        prevY = owner.service.screenHeight / 2.0f;
        velocityX = 0;
        velocityY = 0;
        // Alpha is 55 to 254, so a particle is never fully transparent.
        alpha = (int) (Math.random() * 200) + 55;
        angle = (float) (Math.random() * Math.PI * 2);
        spin = 0.0f;
        speed = (float) (Math.random() * 4 + 1);
        ticks = 0;
        bounces = 0;
        fadeTicks = 0;
        // Each colour channel is 0 to 254.
        red = (int) (Math.random() * 255);
        green = (int) (Math.random() * 255);
        blue = (int) (Math.random() * 255);
        state = 0;
        // Always a valid index into the quotes array.
        imageIndex = (int) (Math.random() * LoveWallpaperService.quotes.length);
    }
}
