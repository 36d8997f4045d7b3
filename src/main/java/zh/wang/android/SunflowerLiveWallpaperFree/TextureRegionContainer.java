/*
 * Builds every sprite region the wallpaper draws from its texture sheets and groups animation
 * frames into lists. Each region takes four pixel bounds plus the full size of the sheet it lies
 * on, so the size fields must match the real texture dimensions. Field initializers create the
 * sunflower parts and faces first. The constructor then fills the lists and creates the bee,
 * background, layer, cloud, weather and butterfly regions. Other code reads the package-private
 * fields directly.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import java.util.ArrayList;

import zh.wang.android.GLlib.framework.gl.TextureRegion;

public class TextureRegionContainer {

    /**
     * Sheet sizes in pixels are declared above the regions because field initializers run top to
     * bottom, and each region reads these values as it is built.
     */
    public float sunflower_tx = 1024;
    public float sunflower_ty = 1024;
    /**
     * sprite_width and sprite_height are passed as the sheet size for the rain, snow, fog and
     * butterfly regions, in the same place the other regions pass a sheet size.
     */
    public float sprite_width = 1024;
    public float weather_tx = 1024;
    public float sprite_height = 1024;
    public float weather_ty = 1024;
    /**
     * The background sheet is 2400 by 1200, which holds exactly four scenes of 1200 by 600.
     */
    public float background_tx = 2400;
    public float background_ty = 1200;
    /**
     * Both layer regions share this 2048-wide sheet and split its 1000 rows between them.
     */
    public float sunflower_layers_tx = 2048;
    public float sunflower_layers_ty = 1000;

    /******
	 * sunflower
	 */
    // regions with x1 > x2 are horizontally mirrored
    TextureRegion sunflower_1_top = new TextureRegion(0, 309, 0, 310, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_2_top = new TextureRegion(309, 427, 186, 303, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_3_top = new TextureRegion(434, 645, 109, 312, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_1_bot = new TextureRegion(0, 320, 310, 520, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_2_bot = new TextureRegion(320, 560, 310, 520, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_3_bot = new TextureRegion(580, 830, 310, 520, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_4_bot = new TextureRegion(0, 240, 520, 720, sunflower_tx, sunflower_ty);
    /**
     * Bottoms 5 to 8 repeat bottoms 1 to 4 with the first two bounds swapped; for example, bottom
     * 1 is (0, 320) and bottom 5 is (320, 0).
     */
    TextureRegion sunflower_5_bot = new TextureRegion(320, 0, 310, 520, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_6_bot = new TextureRegion(560, 320, 310, 520, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_7_bot = new TextureRegion(830, 580, 310, 520, sunflower_tx, sunflower_ty);
    TextureRegion sunflower_8_bot = new TextureRegion(240, 0, 520, 720, sunflower_tx, sunflower_ty);
    /**
     * sunflower_bao sits on the same 520 to 720 band as bottom 4 and starts where bottom 4 ends,
     * at 240.
     */
    TextureRegion sunflower_bao = new TextureRegion(240, 470, 520, 720, sunflower_tx, sunflower_ty);

    /**
     * Faces are 150 by 150 cells, with six across the 720 to 870 band and five across the 870 to
     * 1020 band.
     */
    TextureRegion face20 = new TextureRegion(0, 150, 720, 870, sunflower_tx, sunflower_ty);
    TextureRegion face21 = new TextureRegion(150, 300, 720, 870, sunflower_tx, sunflower_ty);
    TextureRegion face23 = new TextureRegion(300, 450, 720, 870, sunflower_tx, sunflower_ty);
    TextureRegion face26 = new TextureRegion(450, 600, 720, 870, sunflower_tx, sunflower_ty);
    TextureRegion face28 = new TextureRegion(600, 750, 720, 870, sunflower_tx, sunflower_ty);
    TextureRegion face29 = new TextureRegion(750, 900, 720, 870, sunflower_tx, sunflower_ty);
    TextureRegion face30 = new TextureRegion(0, 150, 870, 1020, sunflower_tx, sunflower_ty);
    TextureRegion face31 = new TextureRegion(150, 300, 870, 1020, sunflower_tx, sunflower_ty);
    TextureRegion face32 = new TextureRegion(300, 450, 870, 1020, sunflower_tx, sunflower_ty);
    TextureRegion face33 = new TextureRegion(450, 600, 870, 1020, sunflower_tx, sunflower_ty);
    TextureRegion face34 = new TextureRegion(600, 750, 870, 1020, sunflower_tx, sunflower_ty);

    /**
     * The list is created inline so it exists before the constructor adds to it; for i from 0 to
     * 3, index i + 4 holds the mirrored form of index i.
     */
    ArrayList<TextureRegion> listBotRegion = new ArrayList<TextureRegion>();
    /**
     * Holds the eleven faces in sheet order, left to right along the first band and then along the
     * second.
     */
    ArrayList<TextureRegion> listFaceRegion;

    ArrayList<TextureRegion> listBee;
    /**
     * The R frames are three adjacent 80 by 60 cells running from x 340 to 580; each L frame uses
     * the same cell with its first two bounds swapped.
     */
    TextureRegion beeR00, beeR01, beeR02, beeL00, beeL01, beeL02;

    TextureRegion bg_sunset, bg_sunrise, bg_day, bg_night;
    TextureRegion sunflower_layer_front, sunflower_layer_back;

    ArrayList<TextureRegion> listClouds;

    TextureRegion rain_drop, snow_drop;

    /***
     * Butterfly
     */
    ArrayList<TextureRegion> bufferfly_wing_list;
    TextureRegion bufferfly_body;

    TextureRegion bg_darkcloudday, bg_darkcloudnight, bg_thunder;
    TextureRegion fog_effect;
    TextureRegion weatherIcon;

    public TextureRegionContainer() {

        listBotRegion.add(sunflower_1_bot);
        listBotRegion.add(sunflower_2_bot);
        listBotRegion.add(sunflower_3_bot);
        listBotRegion.add(sunflower_4_bot);
        listBotRegion.add(sunflower_5_bot);
        listBotRegion.add(sunflower_6_bot);
        listBotRegion.add(sunflower_7_bot);
        listBotRegion.add(sunflower_8_bot);

        listFaceRegion = new ArrayList<TextureRegion>();
        listFaceRegion.add(face20);
        listFaceRegion.add(face21);
        listFaceRegion.add(face23);
        listFaceRegion.add(face26);
        listFaceRegion.add(face28);
        listFaceRegion.add(face29);
        listFaceRegion.add(face30);
        listFaceRegion.add(face31);
        listFaceRegion.add(face32);
        listFaceRegion.add(face33);
        listFaceRegion.add(face34);

        /**
         * bee !
         */
        listBee = new ArrayList<TextureRegion>();

        // [ 340|420|0|60 ]
        beeR00 = new TextureRegion(340, 420, 0, 60, sunflower_tx,
                sunflower_ty);
        // [ 420|500|0|60 ]
        beeR01 = new TextureRegion(420, 500, 0, 60, sunflower_tx,
                sunflower_ty);
        // [ 500|580|0|60 ]
        beeR02 = new TextureRegion(500, 580, 0, 60, sunflower_tx,
                sunflower_ty);
        // [ 420|340|0|60 ]
        beeL00 = new TextureRegion(420, 340, 0, 60, sunflower_tx,
                sunflower_ty);
        // [ 500|420|0|60 ]
        beeL01 = new TextureRegion(500, 420, 0, 60, sunflower_tx,
                sunflower_ty);
        // [ 580|500|0|60 ]
        beeL02 = new TextureRegion(580, 500, 0, 60, sunflower_tx, sunflower_ty);

        // The four scenes tile the sheet without overlap: night at x 0-1200, y 0-600; sunrise at
        // 1200-2400, 0-600; sunset at 0-1200, 600-1200; day at 1200-2400, 600-1200.
        bg_sunset = new TextureRegion(0, 1200, 600, 1200, background_tx,
                background_ty);
        bg_sunrise = new TextureRegion(1200, 2400, 0, 600, background_tx,
                background_ty);
        bg_day = new TextureRegion(1200, 2400, 600, 1200, background_tx,
                background_ty);
        bg_night = new TextureRegion(0, 1200, 0, 600, background_tx, background_ty);

        // The front layer covers rows 0 to 800, and the back layer starts at row 801 and runs to
        // the bottom of the 1000-row sheet.
        sunflower_layer_front = new TextureRegion(0, 2048, 0, 800,
                sunflower_layers_tx, sunflower_layers_ty);
        sunflower_layer_back = new TextureRegion(0, 2048, 801, 1000,
                sunflower_layers_tx, sunflower_layers_ty);

        listClouds = new ArrayList<TextureRegion>();

        // The clouds fill four bands of the weather sheet: two at y 0-150, three at 150-290, two
        // at 300-450 and three at 450-590, each between 280 and 310 wide.
        listClouds.add(new TextureRegion(0, 290, 0, 150, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(290, 570, 0, 150, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(0, 300, 150, 280, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(300, 610, 150, 290, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(610, 890, 150, 290, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(0, 290, 300, 450, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(290, 570, 300, 450, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(0, 300, 450, 580, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(300, 610, 450, 590, weather_tx, weather_ty));
        listClouds.add(new TextureRegion(610, 890, 450, 590, weather_tx, weather_ty));

        // Rain is a 100 by 200 cell at the left edge of the sprite sheet, and snow is a 300 by 300
        // cell just right of it.
        rain_drop = new TextureRegion(0, 100, 0, 200, sprite_width, sprite_height);
        snow_drop = new TextureRegion(100, 400, 0, 300, sprite_width, sprite_height);

        /***
         * Butterfly
         */

        bufferfly_wing_list = new ArrayList<TextureRegion>();
        // The body is a narrow strip 70 wide, at x 0-70 and y 780-1020.
        bufferfly_body = new TextureRegion(0, 70, 780, 1020, sprite_width, sprite_height);
        // There are eight wing frames in list order: the first four reach down to y 1020, and the
        // next four share the 360 to 680 band.
        bufferfly_wing_list.add(new TextureRegion(730, 940, 680, 1020, sprite_width,
                sprite_height));
        bufferfly_wing_list.add(new TextureRegion(80, 300, 700, 1020, sprite_width,
                sprite_height));
        bufferfly_wing_list.add(new TextureRegion(300, 530, 690, 1020, sprite_width,
                sprite_height));
        bufferfly_wing_list.add(new TextureRegion(530, 730, 690, 1020, sprite_width,
                sprite_height));

        bufferfly_wing_list.add(new TextureRegion(0, 200, 360, 680, sprite_width,
                sprite_height));
        bufferfly_wing_list.add(new TextureRegion(200, 390, 360, 680, sprite_width,
                sprite_height));
        bufferfly_wing_list.add(new TextureRegion(390, 600, 360, 680, sprite_width,
                sprite_height));
        bufferfly_wing_list.add(new TextureRegion(600, 840, 360, 680, sprite_width,
                sprite_height));

        // These three regions pass a literal 2048 by 1024 sheet size instead of a field.
        // Dark-cloud day and night take the top and bottom of the left half.
        bg_darkcloudday = new TextureRegion(0, 1024, 0, 512, 2048, 1024);
        bg_darkcloudnight = new TextureRegion(0, 1024, 512, 1024, 2048, 1024);

        // Thunder takes the top of the right half of the same 2048 by 1024 sheet.
        bg_thunder = new TextureRegion(1024, 2048, 0, 512, 2048, 1024);

        // The fog region is 600 by 300 and lies right of the snow cell, at x 400 to 1000.
        fog_effect = new TextureRegion(400, 1000, 0, 300, sprite_width,
                sprite_height);
        
        // The icon sits on the 870 to 1020 face band, to the right of face34's cell, which ends at
        // 750.
        weatherIcon = new TextureRegion(751, 900, 870, 1020, sunflower_tx,sunflower_ty);
    }
}
