/*
 * Draws one frame of the sunflower wallpaper scene with OpenGL ES 1.x: a sky quad chosen by
 * weather and hour, clouds, lit rows of swaying sunflowers that turn toward a computed sun
 * direction, and bees, butterflies, fog, rain, snow or thunder depending on the current weather.
 * Settings come from static fields of the wallpaper service and the weather utilities, while tick
 * (sway phase) and dayHour (time of day) persist across frames in this object.
 * init_GLViewFrustumStatus must run before drawFrame, because setCamera dereferences lookAtCamera,
 * which is null until then. setBGColor, setFlowerColor and setCloudColor apply user or automatic
 * tints between frames.
 */
package zh.wang.android.SunflowerLiveWallpaperFree;

import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperRender.isHoneyComb;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.AREA_X1;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.AREA_Y1;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.SCREEN_HEIGHT_CURRENT;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.SCREEN_WIDTH_CURRENT;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.VIEWPORT_HEIGHT;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.VIEWPORT_WIDTH;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.always_change_direction;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.always_dangling;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.auto_ambient_color;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.bg_param;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.bg_speed;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.colorB_bg;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.colorB_flower;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.colorG_bg;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.colorG_flower;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.colorR_bg;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.colorR_flower;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.isWFiconEnabled;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.show_bees;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.show_emotion_face;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.speed_of_dangling;
import static zh.wang.android.SunflowerLiveWallpaperFree.SunflowerLiveWallpaperService.xOffset;
import static zh.wang.android.weather.impl.WeatherUtils.CURRENT_WEATHER_CONDITION;

import android.text.format.Time;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import zh.wang.android.GLlib.framework.gl.AmbientLight;
import zh.wang.android.GLlib.framework.gl.LookAtCamera;
import zh.wang.android.GLlib.framework.gl.Material;
import zh.wang.android.GLlib.utils.Vector3;
import zh.wang.android.tools.FPSCounter;
import zh.wang.android.weather.impl.WeatherUtils.WEATHER_CONDITION;

public class DrawHelper
{
	String tag=toString();
	float danglingDegree=0;
    float rotateSpeed=0.01f;
    float rotateL=-1;
    float rotateR=1;
    float rotateWeakness=1;
    int rotateRemain=1000;
    boolean isRotating=false;
    Random r=new Random();
	/**
	 * Y-axis rotation in degrees applied to every flower head and face; calCurrentSunAngle
	 * overwrites it at the start of each frame, so -30 only holds before the first frame.
	 */
	float SunDirection=-30;
	float SunSpeed=0.1f;
	/**
	 * Degrees per radian and radians per degree, kept as floats for the trigonometry below.
	 */
	float TO_DEGREES = 57.295776f;
	float TO_RADIANS = 0.017453294f;
    /**
     * Scene-unit width visible at the screen's aspect ratio when the full AREA_Y1 height fills the
     * view; e.g. a 480x800 screen with AREA_Y1 of 800 gives 480.
     */
    int camera_width = (int)((float)SCREEN_WIDTH_CURRENT/SCREEN_HEIGHT_CURRENT * AREA_Y1);
    /**
     * Horizontal slack between the visible width and the scene width; setCamera pans across it by
     * xOffset, and it turns negative if the screen is relatively wider than the area.
     */
    int camera_width_remain = AREA_X1 - camera_width;
    int camera_x = camera_width / 2;
    int camera_y = AREA_Y1/2;
    /**
     * Distance at which half of AREA_Y1 spans half of the 67-degree vertical field of view (tan
     * 33.5 degrees), so the whole area height exactly fills the screen.
     */
    int camera_z = (int)( (1.0f * AREA_Y1/2.0f) / Math.tan(33.5f * TO_RADIANS) );
	int camera_width_horizon = AREA_X1;
    int camera_width_remain_horizon = AREA_X1 - camera_width_horizon;
    int camera_x_horizon = camera_width_horizon / 2;
    int camera_y_horizon = AREA_Y1/2;
    /**
     * Same fit as camera_z but sized so the full AREA_X1 width, not the height, fills the view.
     */
    int camera_z_horizon = (int)( (1.0f * AREA_X1/2.0f) / Math.tan(33.5f * TO_RADIANS) );
    double horizon_angle=Math.atan((double)camera_y_horizon / camera_z_horizon);
    //移动相机需要设置LoookAt 摄像机视轴  UP 摄像机上向量 Position 摄像机位置
    Vector3 lookAt=new Vector3(camera_x,camera_y,-1);
    Vector3 up=new Vector3(0,1,0);
    Vector3 position=new Vector3(camera_x,camera_y,camera_z);
    
	/**
	 * Two triangles, 0-1-2 and 2-3-0, that together cover one four-vertex quad.
	 */
	short squareIndices[] = new short[] { 0, 1, 2, 2, 3, 0 };
	GL10 gl;
	TextureContainer textureContainer;
	VerticeContainer verticeContainer;
	
	/**
	 * Keeps the GL handle and the texture and vertex containers that every draw call uses, and
	 * starts the clock at hour 0 with the sway phase at 0. On Honeycomb vwidth becomes half of
	 * vheight, though drawFrame resets both from the viewport values on every frame. The
	 * material's ambient reflectance of 0.9 scales whatever ambient colour is set later.
	 */
	public DrawHelper(GL10 gl,TextureContainer textureContainer, VerticeContainer verticeContainer)
	{	
		super();
		this.gl=gl;
		this.textureContainer=textureContainer;
		this.verticeContainer=verticeContainer;
		vwidth=VIEWPORT_WIDTH;
		vheight=VIEWPORT_HEIGHT;
		if(isHoneyComb){
			vwidth=vheight/2;
		}
		ambientLight = new AmbientLight();
		material = new Material();
		material.setAmbient(0.9f, 0.9f, 0.9f, 0.9f);
		tick = 0;
		dayHour = 0;
	}
	boolean isCloudColorSet=false;


	/**
	 * Clears both colour and depth buffers, maps the viewport to the whole screen and builds the
	 * camera with a 67-degree field of view. The 1 to 6000 near/far range has to contain the
	 * background quad at bg_z=2000 behind the origin. This creates lookAtCamera, which setCamera
	 * needs on every frame.
	 */
	public void init_GLViewFrustumStatus(GL10 gl){
    	gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    	gl.glViewport(0, 0,SCREEN_WIDTH_CURRENT, SCREEN_HEIGHT_CURRENT);
        lookAtCamera = new LookAtCamera(67.0f,SCREEN_WIDTH_CURRENT/(float)SCREEN_HEIGHT_CURRENT, 1.0f, 6000.0f, position, lookAt,up);
        lookAtCamera.setMatrices(gl);
    }
    
	
	/**
	 * Vertical lifts for flower rows moved 500, 333 and 166 units toward the camera. Moving a
	 * plane d units closer raises the bottom edge of the view at that depth by d*tan(33.5
	 * degrees), so lifting the row by the same amount keeps it anchored to the screen's bottom
	 * edge.
	 */
	float CONST_DIST_00=(float) (500*Math.tan(TO_RADIANS*33.5));
	float CONST_DIST_01=(float) (333*Math.tan(TO_RADIANS*33.5));
	float CONST_DIST_02=(float) (166*Math.tan(TO_RADIANS*33.5));
    
	/**
	 * Depth the sky and dark-cloud quads are pushed back to, behind every flower row.
	 */
	float bg_z=2000;
	int vwidth;
	int vheight;
	AmbientLight ambientLight;
	Material material;

    LookAtCamera lookAtCamera;
    /**
     * Pans the camera sideways with the home-screen offset; e.g. camera_width_remain 200 and
     * xOffset 0.5 shift both eye and target by 100. Because eye and target move together, the view
     * stays parallel to the -Z axis. The eye sits 10 units closer than camera_z.
     */
    private void setCamera(){
     	lookAtCamera.setPosition(camera_x+xOffset*camera_width_remain,camera_y,camera_z-10);
    	lookAtCamera.setLookAt(camera_x+xOffset*camera_width_remain,camera_y,-1);
    	lookAtCamera.setCameraParam(gl);
    }
	
	
	
	float tick;
	float dayHour;

	/**
	 * acos(cos(x)) folds any angle into 0..pi, so a steadily growing tick gives a triangle wave
	 * from 0 to about 3.14, which glRotatef uses directly as degrees. At 0.02 per tick one full
	 * back-and-forth takes about 314 ticks. Adding the per-flower value shifts each flower's phase
	 * so the flowers do not sway in unison.
	 */
	private float calDanglingDegree(int flowerIndex)
	{
		return (float) Math.acos(Math.cos(0.02f*(tick+flowerIndex)-90f));
	}
	
	/**
	 * The drawing order sets the layering: sky first, then clouds, then the lit front layer and
	 * the flower rows from farthest (166) to nearest (500), then the weather icon, bees,
	 * butterflies and particles on top. Only the colour buffer is cleared here.
	 */
	public void drawFrame()
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		setCamera();
		vwidth=VIEWPORT_WIDTH;
		vheight=VIEWPORT_HEIGHT;
		FPSCounter.logFrame();
		// Updates dayHour and SunDirection, which the sky, colour and flower steps below all read.
		calCurrentSunAngle();
		if (always_dangling == 1) 
		{
			// The sway phase advances only while always_dangling is 1; otherwise tick stays fixed
			// and every flower holds its pose.
			tick += speed_of_dangling;
			// Wrapping keeps tick bounded; on the frame it wraps, the sway jumps once to its phase
			// at tick 0.
			if (tick > 1000000) 
			{
				tick = 0;
			}
			danglingDegree = (float) Math.acos(Math.cos(0.02f*tick/2f-90f));
		}
		// 允许二维纹理
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Standard alpha blending, which the crossfades in the sky functions depend on.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // These client arrays stay enabled for every draw call in this frame and are disabled
        // again at the end.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		drawBGImage();
		setDefaultFrontAmbientColor();
		setDefaultCloudColor();
		drawCloud();
		// Lighting is on only for the front layer, the flower rows and the weather icon; the
		// ambient colour chosen by setDefaultFrontAmbientColor tints them.
		gl.glEnable(GL10.GL_LIGHTING);
        ambientLight.enable(gl);
        material.enable(gl);
        // Binds the layered sunflower texture and draws the sprite batch. drawFlowerFront then
        // reuses the same bound texture.
        textureContainer.sunflower_layers.bind();
        verticeContainer.mSpriteBatcher.set_jni_vertices();
        verticeContainer.mSpriteBatcher.op_bind_no_param_change();
        
        verticeContainer.mSpriteBatcher.op_draw_vertice_without_unbind();
        drawFlowerFront();
		textureContainer.sunflowers.bind();
		// 画向日葵花
    	drawFlowerWithContainer(verticeContainer.sunflower_4_verticesContainer,CONST_DIST_02,166);
    	drawFlowerWithContainer(verticeContainer.sunflower_3_verticesContainer,CONST_DIST_02,166);
    	drawFlowerWithContainer(verticeContainer.sunflower_2_verticesContainer,CONST_DIST_01,333);
    	drawFlowerWithContainer(verticeContainer.sunflower_1_verticesContainer,CONST_DIST_00,500);
    	if (isWFiconEnabled) 
    	{
    		verticeContainer.weatherIconManager.draw(gl);
    	}
		gl.glDisable(GL10.GL_LIGHTING);
		// Bees appear only under sunny, cloudy or chance-of-storm conditions, and only when
		// show_bees is 1.
		if ((CURRENT_WEATHER_CONDITION == WEATHER_CONDITION.SUNNY
				|| CURRENT_WEATHER_CONDITION == WEATHER_CONDITION.CHANCE_OF_RAIN_SNOW_STORM
				|| CURRENT_WEATHER_CONDITION == WEATHER_CONDITION.CLOUDY) && show_bees == 1) 
		{
			drawBee();
		}
		// 画蝴蝶
		textureContainer.butterfly.bind();
		// Butterflies move and draw only under the same three conditions as bees; their texture is
		// bound on every frame regardless.
		if(CURRENT_WEATHER_CONDITION == WEATHER_CONDITION.SUNNY
				|| CURRENT_WEATHER_CONDITION == WEATHER_CONDITION.CHANCE_OF_RAIN_SNOW_STORM
				|| CURRENT_WEATHER_CONDITION == WEATHER_CONDITION.CLOUDY)
			{
			verticeContainer.butterflyManager.update();
			verticeContainer.butterflyManager.draw(gl);
			}
		if(CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.FOG) {
			verticeContainer.drawFog(gl);
		}
		// Rain drops serve both RAIN and THUNDERSTROM; the thunder flashes themselves are drawn
		// with the sky.
		if(CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.RAIN
				|| CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.THUNDERSTROM)
			{
				verticeContainer.rainDropManager.update();
				verticeContainer.rainDropManager.draw(gl);
			}
		if(CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.SNOW){
			verticeContainer.snowDropManager.update();
			verticeContainer.snowDropManager.draw(gl);
		}
		// Leaves the GL state as it was before drawFrame enabled these arrays, texturing and
		// blending.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisable(GL10.GL_BLEND);
	}
	
	/**
	 * bg_speed 12 advances the clock 0.05 hour per frame, a full day in 480 frames. bg_speed 13
	 * follows the wall clock to the minute. bg_param 8 to 11 then pins the hour to 7, 12, 18 or 0,
	 * overriding both modes.
	 */
	private void calCurrentSunAngle() {
		if(bg_speed==12) {
			dayHour+=0.05f;
		}else if(bg_speed==13) {
			Time time=new Time();
			time.setToNow();
			dayHour=time.hour;
			dayHour+=(float)time.minute/60f;
		}
		switch(bg_param) {
		case 8:
			dayHour=7.0f;
			break;
		case 9:
			dayHour=12f;
			break;
		case 10:
			dayHour=18f;
			break;
		case 11:
			dayHour=0f;
			break;
		}
		// On reaching 24 the hour restarts at exactly 0, dropping any fraction past 24.
		if(dayHour>=24) {
			dayHour=0;
		}
		// Between 6 and 18 the direction runs linearly from -20 through 0 at noon to +20. At night
		// it swings back: at hour 20, (56%24)-12 = -4 gives +13.3, hour 0 gives 0, and hour 6
		// gives -20, matching the day formula at both joins. In real-clock mode, or when
		// always_change_direction is 0, the heads face straight ahead.
		if(always_change_direction!=0 && bg_speed!=13){
		if(dayHour>6&&dayHour<18){
			SunDirection=(dayHour-12)*1/12f*40;
		}else{
			SunDirection=-((40)*(1)/12f*(((dayHour+36)%24)-12));
		}
		}else{
			SunDirection=0;
		}
	}
	
	/**
	 * Rain, snow and thunderstorm use the dark-cloud sky; every other condition uses the normal
	 * sky.
	 */
	private void drawBGImage(){
		if(CURRENT_WEATHER_CONDITION!=WEATHER_CONDITION.RAIN 
				&& CURRENT_WEATHER_CONDITION!=WEATHER_CONDITION.SNOW 
				&& CURRENT_WEATHER_CONDITION!=WEATHER_CONDITION.THUNDERSTROM){
			drawBGImage_pattern1();
		}else{
			drawBGImage_pattern2();
		}
	}
	
	/**
	 * Called inside drawBGImage_pattern2's translated matrix, so the flashes sit at the sky's
	 * depth.
	 */
	private void drawBGImage_thunder()
	{
		if(CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.THUNDERSTROM)
		{
			verticeContainer.thunderManager.update();
			verticeContainer.thunderManager.draw(gl);
		}
	}

	/**
	 * Dark-cloud sky at bg_z with crossfades by hour: 4 to 5 fades day in over night, 5 to 19 is
	 * day, 19 to 20 fades night over day, otherwise night. For example, at 4.25 the day quad gets
	 * alpha 0.25 and the night quad drawn over it gets 0.75. Exactly 4.0 falls to the night
	 * branch.
	 */
	private void drawBGImage_pattern2()
	{
		textureContainer.darkcloudbg.bind();
		gl.glPushMatrix();
		gl.glTranslatef(0, 0, -bg_z);
		if(dayHour>4&&dayHour<5) {
			verticeContainer.bg_darkCloudDay.setAlpha(dayHour-4);
			verticeContainer.bg_darkCloudDay.bind_no_param_change();
			verticeContainer.bg_darkCloudDay.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
			
			verticeContainer.bg_darkCloudNight.setAlpha(5-dayHour);
			verticeContainer.bg_darkCloudNight.bind_no_param_change();
			verticeContainer.bg_darkCloudNight.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
			
		}else
		if(dayHour>=5&&dayHour<19){
			verticeContainer.bg_darkCloudDay.setAlpha(1f);
			verticeContainer.bg_darkCloudDay.bind_no_param_change();
			verticeContainer.bg_darkCloudDay.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
		}else if(dayHour>=19&&dayHour<20) {
			
			verticeContainer.bg_darkCloudNight.setAlpha(dayHour-19);
			verticeContainer.bg_darkCloudNight.bind_no_param_change();
			verticeContainer.bg_darkCloudNight.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
			
			verticeContainer.bg_darkCloudDay.setAlpha(20-dayHour);
			verticeContainer.bg_darkCloudDay.bind_no_param_change();
			verticeContainer.bg_darkCloudDay.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
			}else{
				verticeContainer.bg_darkCloudNight.setAlpha(1f);
				verticeContainer.bg_darkCloudNight.bind_no_param_change();
				verticeContainer.bg_darkCloudNight.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
				}
		drawBGImage_thunder();
		gl.glPopMatrix();
	}
	
	/**
	 * Clear-weather sky at bg_z: 4 to 5 sunrise over night, 5 to 8 sunrise, 8 to 9 day over
	 * sunrise, 9 to 17 day, 17 to 18 sunset over day, 18 to 19 sunset, 19 to 20 night over sunset,
	 * otherwise night. In each crossfade the incoming quad is drawn first with alpha rising from
	 * 0, and the outgoing one on top with the complementary alpha; at 8.3 day gets 0.3 and sunrise
	 * 0.7.
	 */
	private void drawBGImage_pattern1()
	{
		textureContainer.background.bind();
		gl.glPushMatrix();
		gl.glTranslatef(0, 0, -bg_z);
		// 背景图片位置不应该动，所以X位置均设置为0
		if(dayHour>=5&&dayHour<8) {
			verticeContainer.bg_sunrise.setAlpha(1f);
			verticeContainer.bg_sunrise.bind_no_param_change();
			verticeContainer.bg_sunrise.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
				
		}else if(dayHour>=8&&dayHour<9){
			
			verticeContainer.bg_day.setAlpha(dayHour-8);
			verticeContainer.bg_day.bind_no_param_change();
			verticeContainer.bg_day.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
						
			verticeContainer.bg_sunrise.setAlpha(9-dayHour);
			verticeContainer.bg_sunrise.bind_no_param_change();
			verticeContainer.bg_sunrise.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
			}else if(dayHour>=9&&dayHour<17){
				
				verticeContainer.bg_day.setAlpha(1f);
				verticeContainer.bg_day.bind_no_param_change();
				verticeContainer.bg_day.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
				}else if(dayHour>=17&&dayHour<18) {
					
					verticeContainer.bg_sunset.setAlpha(dayHour-17);
					verticeContainer.bg_sunset.bind_no_param_change();
					verticeContainer.bg_sunset.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
						
					verticeContainer.bg_day.setAlpha(18-dayHour);
					verticeContainer.bg_day.bind_no_param_change();
					verticeContainer.bg_day.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
							
				}else if(dayHour>=18&&dayHour<19){
						verticeContainer.bg_sunset.setAlpha(1f);
						verticeContainer.bg_sunset.bind_no_param_change();
						verticeContainer.bg_sunset.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
								
				}else if(dayHour>=19&&dayHour<20) {
							
							verticeContainer.bg_night.setAlpha(dayHour-19);
							verticeContainer.bg_night.bind_no_param_change();
							verticeContainer.bg_night.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
									
							verticeContainer.bg_sunset.setAlpha(20-dayHour);
							verticeContainer.bg_sunset.bind_no_param_change();
							verticeContainer.bg_sunset.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
								
							}else if(dayHour>4&&dayHour<5) {
									verticeContainer.bg_sunrise.setAlpha(dayHour-4);
									verticeContainer.bg_sunrise.bind_no_param_change();
									verticeContainer.bg_sunrise.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
										
									verticeContainer.bg_night.setAlpha(5-dayHour);
									verticeContainer.bg_night.bind_no_param_change();
									verticeContainer.bg_night.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
										
									}else{
										verticeContainer.bg_night.setAlpha(1f);
										verticeContainer.bg_night.bind_no_param_change();
										verticeContainer.bg_night.draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
										}

		gl.glPopMatrix();
	}
	
	/**
	 * Draws one row shifted by (0, yOffset, zOffeset). The xy arrays hold x at index 2i and y at
	 * 2i+1, and contain.number must not exceed the vertex list sizes. All stems are drawn first so
	 * the heads and faces cover them.
	 */
	public void drawFlowerWithContainer(FlowerVerticeContainer contain,float yOffset, float zOffeset)
    {
        gl.glPushMatrix();
        gl.glTranslatef(0, yOffset, zOffeset);
        int flowerMaxIndex=contain.number;
        for (int i = 0; i < flowerMaxIndex; ++i)
        {
            gl.glPushMatrix();
            // Each stem is moved to its base and then swayed about the Z axis, so it pivots at its
            // own base.
            gl.glTranslatef(contain.array_bot_trans_xy[i * 2],contain.array_bot_trans_xy[i * 2 + 1], 0);
            float rotateDegree = calDanglingDegree(contain.list_dangleDegrees[i]);
            gl.glRotatef(rotateDegree, 0f, 0f, 1);
            contain.list_bot_vertices.get(i).bind_no_param_change();
            contain.list_bot_vertices.get(i).draw(GL10.GL_TRIANGLE_STRIP, 0,6);
            gl.glPopMatrix();
        }
        for (int i=0;i<flowerMaxIndex;++i)
        {
            gl.glPushMatrix();
            // The head sways about a pivot at its x on the row's y=0 line; its y offset is applied
            // after the rotation, so it follows the stem's swing. The last rotation about Y turns
            // it toward SunDirection.
            gl.glTranslatef(contain.array_top_trans_xy[i * 2], 0, 0);
            float rotateDegree = calDanglingDegree(contain.list_dangleDegrees[i]);
            gl.glRotatef(rotateDegree, 0f, 0f, 1);
            gl.glTranslatef(0, contain.array_top_trans_xy[i * 2 + 1], 0);
            gl.glRotatef( SunDirection,  0.0f,
                    1.0f, 0.0f);
            contain.list_top_vertices.get(i).bind_no_param_change();
            contain.list_top_vertices.get(i).draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
            gl.glPopMatrix();
            // Faces repeat the head's transform chain with their own offsets, so they stay on the
            // head; they are drawn only when the row has faces and show_emotion_face is 1.
            if(contain.hasFace) {
                if(show_emotion_face==1) {
                    gl.glPushMatrix();
                    gl.glTranslatef(contain.array_face_trans_xy[i * 2], 0, 0);
                    rotateDegree = calDanglingDegree(contain.list_dangleDegrees[i]);
                    gl.glRotatef(rotateDegree, 0f, 0f, 1);
                    gl.glTranslatef(0, contain.array_face_trans_xy[i * 2 + 1], 0);
                    gl.glRotatef(SunDirection, 0.0f, 1.0f, 0.0f);
                    contain.list_face_vertices.get(i).bind_no_param_change();
                    contain.list_face_vertices.get(i).draw(GL10.GL_TRIANGLE_STRIP, 0, 6);
                    gl.glPopMatrix();
                }
            }
        }
        gl.glPopMatrix();
    }

	/**
	 * Skews the front layer instead of rotating it, using the same 0..pi triangle wave at 0.02 per
	 * tick without a per-flower phase. The bottom edge's two x values shift by 6 and 3 times the
	 * angle and the top edge's by 3 and 6. At the peak angle of about 3.14 those shifts are about
	 * 18.8 and 9.4 units.
	 */
	public void drawFlowerFront(){
		gl.glPushMatrix();
		float angle=(float) Math.acos(Math.cos(2f*0.01f*tick-90f));
		verticeContainer.sunflower_layer_front.setBotX(verticeContainer.sunflower_layer_front.init_x1+6f*angle,
				verticeContainer.sunflower_layer_front.init_x2+3f*angle);
		verticeContainer.sunflower_layer_front.setTopX(verticeContainer.sunflower_layer_front.init_x1+3f*angle,
				verticeContainer.sunflower_layer_front.init_x2+6f*angle);
		verticeContainer.sunflower_layer_front.bind_no_param_change();
		verticeContainer.sunflower_layer_front.draw(GL10.GL_TRIANGLE_STRIP,0, 6);
		gl.glPopMatrix();
	}
	
	
	/**
	 * Bees fly at the nearest row's lift and depth. calBeeCurrent updates every bee's position
	 * before the loop reads bee_current.
	 */
	private void drawBee() {
		gl.glPushMatrix();
		gl.glTranslatef(0, CONST_DIST_00, 500);
		verticeContainer.calBeeCurrent();
		for(int i=0;i<verticeContainer.beeListLength;i++){
			gl.glPushMatrix();
			gl.glTranslatef(verticeContainer.beeList[i].bee_current[0], verticeContainer.beeList[i].bee_current[1], 0);
			// The sprite is chosen by facing and motionType; only values 0, 1 and 2 have a sprite,
			// so any other value draws nothing for that bee.
			if(verticeContainer.beeList[i].isRight==true){
				if(verticeContainer.beeList[i].motionType==0){
					verticeContainer.beeR00_vertice.bind_no_param_change();
					verticeContainer.beeR00_vertice.draw(GL10.GL_TRIANGLE_STRIP,0, 6);
				}
				if(verticeContainer.beeList[i].motionType==1){
					verticeContainer.beeR01_vertice.bind_no_param_change();
					verticeContainer.beeR01_vertice.draw(GL10.GL_TRIANGLE_STRIP,0, 6);
				}
				if(verticeContainer.beeList[i].motionType==2){
					verticeContainer.beeR02_vertice.bind_no_param_change();
					verticeContainer.beeR02_vertice.draw(GL10.GL_TRIANGLE_STRIP,0, 6);
				}
				
			}else{
				if(verticeContainer.beeList[i].motionType==0){
					verticeContainer.beeL00_vertice.bind_no_param_change();
					verticeContainer.beeL00_vertice.draw(GL10.GL_TRIANGLE_STRIP,0, 6);
				}
				if(verticeContainer.beeList[i].motionType==1){
					verticeContainer.beeL01_vertice.bind_no_param_change();
					verticeContainer.beeL01_vertice.draw(GL10.GL_TRIANGLE_STRIP,0, 6);
				}
				if(verticeContainer.beeList[i].motionType==2){
					verticeContainer.beeL02_vertice.bind_no_param_change();
					verticeContainer.beeL02_vertice.draw(GL10.GL_TRIANGLE_STRIP,0, 6);
				}
			}
			gl.glPopMatrix();
		}
		
		gl.glPopMatrix();
	}
	
	
	
	/**
	 * Binds the weather texture for the cloud quads drawn by the container.
	 */
	private void drawCloud() {
		gl.glPushMatrix();
		textureContainer.weather.bind();
		verticeContainer.drawCloud(gl);
		gl.glPopMatrix();
	}

	/**
	 * Acts only when auto_ambient_color is nonzero; otherwise the light keeps the colour from
	 * setFlowerColor. For clear weather the bands 4.5-8.5, 8.5-17.5, 17.5-19.5 and the remaining
	 * hours are half-open and together cover the whole day, so exactly one colour applies. Any
	 * other weather always gets the bluish night tint.
	 */
	private void setDefaultFrontAmbientColor()
	{
		if(auto_ambient_color!=0)
		{
			if(CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.SUNNY
					|| CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.CLOUDY
					|| CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.CHANCE_OF_RAIN_SNOW_STORM)
			{
				if(dayHour>=4.5f && dayHour<8.5)
				{
					ambientLight.setColor(0.89019608f, 1.0f, 0.64313725f, 0.5f);
				}
				if(dayHour>=8.5&&dayHour<17.5)
				{
					ambientLight.setColor(1.0f, 1.0f, 1.0f, 0.5f);
				}
				if(dayHour>=17.5&&dayHour<19.5)
				{
					ambientLight.setColor(1.0f, 0.63529412f, 0.50980392f, 0.5f);
				}
				if(dayHour>=19.5||dayHour<4.5f)
				{
					ambientLight.setColor(0.49019608f, 0.53725490f, 0.80784314f, 0.5f);
				}
			}
			else
			{
				ambientLight.setColor(0.49019608f, 0.53725490f, 0.80784314f, 0.5f);
			}
		}
	}

	/**
	 * Uses the same hour bands and weather test as setDefaultFrontAmbientColor, but tints the
	 * clouds, so the clouds and flowers change colour together.
	 */
	private void setDefaultCloudColor()
	{
		if(auto_ambient_color!=0)
		{
			if(CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.SUNNY
					|| CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.CLOUDY
					|| CURRENT_WEATHER_CONDITION==WEATHER_CONDITION.CHANCE_OF_RAIN_SNOW_STORM)
			{
				if(dayHour>=4.5f && dayHour<8.5)
				{
					verticeContainer.setCloudColor(1.0f, 1.0f, 0.73333333f);
				}
				if(dayHour>=8.5&&dayHour<17.5)
				{
					verticeContainer.setCloudColor(1.0f, 1.0f, 1.0f);
				}
				if(dayHour>=17.5&&dayHour<19.5)
				{
					verticeContainer.setCloudColor(1.0f, 0.66666667f, 0.50980392f);
				}
				if(dayHour>=19.5||dayHour<4.5f)
				{
					verticeContainer.setCloudColor(0.49019608f, 0.53725490f, 0.80784314f);
				}
			}
			else
			{
				verticeContainer.setCloudColor(0.49019608f, 0.53725490f, 0.80784314f);
			}
		}
	}
	
	/**
	 * With auto colour the four clear-sky quads get a white tint and the dark-cloud quads are left
	 * as they are. Otherwise the user's 0-255 channels are scaled to 0..1, e.g. 128 becomes about
	 * 0.502, and applied to all six sky quads. drawBGImage resets the alphas each frame anyway.
	 */
	public void setBGColor()
	{
		if(auto_ambient_color == 1)
		{
			verticeContainer.bg_day.setColorB(1f);
			verticeContainer.bg_day.setColorG(1f);
			verticeContainer.bg_day.setColorR(1f);
			verticeContainer.bg_day.setAlpha(1f);
			
			verticeContainer.bg_sunrise.setColorB(1f);
			verticeContainer.bg_sunrise.setColorG(1f);
			verticeContainer.bg_sunrise.setColorR(1f);
			verticeContainer.bg_sunrise.setAlpha(1f);
			
			verticeContainer.bg_sunset.setColorB(1f);
			verticeContainer.bg_sunset.setColorG(1f);
			verticeContainer.bg_sunset.setColorR(1f);
			verticeContainer.bg_sunset.setAlpha(1f);
			
			verticeContainer.bg_night.setColorB(1f);
			verticeContainer.bg_night.setColorG(1f);
			verticeContainer.bg_night.setColorR(1f);
			verticeContainer.bg_night.setAlpha(1f);
		}
		else
		{
			verticeContainer.bg_day.setColorB(colorB_bg*1f/255);
			verticeContainer.bg_day.setColorG(colorG_bg*1f/255);
			verticeContainer.bg_day.setColorR(colorR_bg*1f/255);
			verticeContainer.bg_day.setAlpha(1f);
			
			verticeContainer.bg_sunrise.setColorB(colorB_bg*1f/255);
			verticeContainer.bg_sunrise.setColorG(colorG_bg*1f/255);
			verticeContainer.bg_sunrise.setColorR(colorR_bg*1f/255);
			verticeContainer.bg_sunrise.setAlpha(1f);
			
			verticeContainer.bg_sunset.setColorB(colorB_bg*1f/255);
			verticeContainer.bg_sunset.setColorG(colorG_bg*1f/255);
			verticeContainer.bg_sunset.setColorR(colorR_bg*1f/255);
			verticeContainer.bg_sunset.setAlpha(1f);
			
			verticeContainer.bg_night.setColorB(colorB_bg*1f/255);
			verticeContainer.bg_night.setColorG(colorG_bg*1f/255);
			verticeContainer.bg_night.setColorR(colorR_bg*1f/255);
			verticeContainer.bg_night.setAlpha(1f);
			
			verticeContainer.bg_darkCloudDay.setColorB(colorB_bg*1f/255);
			verticeContainer.bg_darkCloudDay.setColorG(colorG_bg*1f/255);
			verticeContainer.bg_darkCloudDay.setColorR(colorR_bg*1f/255);
			verticeContainer.bg_darkCloudDay.setAlpha(1f);
			
			verticeContainer.bg_darkCloudNight.setColorB(colorB_bg*1f/255);
			verticeContainer.bg_darkCloudNight.setColorG(colorG_bg*1f/255);
			verticeContainer.bg_darkCloudNight.setColorR(colorR_bg*1f/255);
			verticeContainer.bg_darkCloudNight.setAlpha(1f);
		}
	}
	
	/**
	 * In auto mode this white is replaced every frame by setDefaultFrontAmbientColor; otherwise
	 * the user's 0-255 flower colour, scaled to 0..1, stays in effect.
	 */
	public void setFlowerColor()
	{
		if(auto_ambient_color == 1)
		{
			ambientLight.setColor(1f, 1f, 1f, 1f);
		}
		else
		{
			ambientLight.setColor(colorR_flower*1f/255, colorG_flower*1f/255, colorB_flower*1f/255, 1f);
		}
	}
	
	/**
	 * Only auto mode resets clouds to white here; in manual mode the cloud colour is left
	 * unchanged.
	 */
	public void setCloudColor()
	{
		if(auto_ambient_color == 1)
		{
			verticeContainer.setCloudColor(1f, 1f, 1f);
		}
	}
	
	/**
	 * Recomputes the aspect-dependent camera fields after a screen-size change. setCamera reads
	 * camera_x, camera_y, camera_z and camera_width_remain each frame, so the next drawFrame uses
	 * the new values.
	 */
	public void calCameraParameters()
	{
        camera_width = (int)((float)SCREEN_WIDTH_CURRENT/SCREEN_HEIGHT_CURRENT * AREA_Y1);
        camera_width_remain = AREA_X1 - camera_width;
        camera_x = camera_width / 2;
        camera_y = AREA_Y1/2;
        camera_z = (int)( (1.0f * AREA_Y1/2.0f) / Math.tan(33.5f * TO_RADIANS) );
	}
	
}
