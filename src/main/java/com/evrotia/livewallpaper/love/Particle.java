package com.evrotia.livewallpaper.love;

class Particle {
    final LoveWallpaperEngine owner;
    float targetX;
    float targetY;
    float orbitStep;
    float targetRadius;
    int currentBlue;
    int red;
    int green;
    int blue;
    byte state;
    int quoteIndex;
    float posX;
    float posY;
    float velocityX;
    float velocityY;

    float angle;
    float radius;
    int alpha;
    int currentRed;
    int currentGreen;
    float orbitStartAngle;
    int orbitAngle;

    Particle(LoveWallpaperEngine owner) {
        this.owner = owner;
        posX = (float) (Math.random() * owner.service.screenWidth);
        posY = owner.service.screenHeight / 2.0f;
        // Starting the target position equal to the current one means the first movement step
        // begins with no jump.
        targetX = posX;
        targetY = owner.service.screenHeight / 2.0f;
        velocityX = 0;
        velocityY = 0;
        // Alpha is 55 to 254, so a particle is never fully transparent.
        alpha = (int) (Math.random() * 200) + 55;
        angle = (float) (Math.random() * Math.PI * 2);
        radius = 0.0f;
        targetRadius = (float) (Math.random() * 4 + 1);
        currentRed = 0;
        currentGreen = 0;
        currentBlue = 0;
        // Each colour channel is 0 to 254.
        red = (int) (Math.random() * 255);
        green = (int) (Math.random() * 255);
        blue = (int) (Math.random() * 255);
        state = 0;
        // Always a valid index into the quotes array.
        quoteIndex = (int) (Math.random() * LoveWallpaperService.quotes.length);
    }
}
