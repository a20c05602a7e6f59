package com.tordarel.topgame;

import android.os.Handler;

import com.droidhen.game.Scene;
import com.droidhen.game.core.Game;
import com.droidhen.game.graphics.Texture;
import com.tordarel.topgame.effects.BackgroundLayer;
import com.tordarel.topgame.effects.Cannon;
import com.tordarel.topgame.effects.EffectLayer;
import com.tordarel.topgame.effects.FruitLayer;
import com.tordarel.topgame.effects.HudPanel;
import com.tordarel.topgame.effects.ParticleEmitter;
import com.tordarel.topgame.effects.ProjectileManager;
import com.tordarel.topgame.effects.ScaledLayer;
import com.tordarel.topgame.physics.PhysicsWorld;
import com.tordarel.topgame.model.ItemTable;

public class GameWorld extends Game
{	
	public BackgroundLayer background = null;

	public ParticleEmitter juice = null;
	public FruitLayer fruits = null;
	public EffectLayer effects = null;
	public ProjectileManager blade = null;
	public Cannon guide = null;
	public HudPanel hud = null;
	public PhysicsWorld physicsWorld = null;
	public ScaledLayer trail = null;
	public ResourceBank textures = null;
	
	/**
	 * items and textures are set before any layer is built, so a layer constructor that reads
	 * them through this world finds them set. The layers are then built in a fixed order, each
	 * given this partly built world. Fields listed later are still null while the earlier
	 * constructors run.
	 */
	public GameWorld(GameActivity activity, Handler handler, ItemTable itemTable, ResourceBank bank){
		super(activity, handler);
		
		
		
		items = itemTable;
		textures = bank;		
		background = new BackgroundLayer(this);
		juice = new ParticleEmitter(this);
		fruits = new FruitLayer(this);
		effects = new EffectLayer(this);
		guide = new Cannon(this);
		blade = new ProjectileManager(this);
		hud = new HudPanel(this);
	    physicsWorld = new PhysicsWorld(this, -0.8f);
		trail=new ScaledLayer(this);
		
		
		timer = new GameTimer(100000);
	}
	
	public Texture getTexture(int id) {
		return textures.getTexture(id);
	}
	
	/**
	 * Valid only after construction, because blade is null until the constructor assigns
	 * it. All seven arguments pass through unchanged.
	 */
	public void spawnTrailPoint(float x, float y, float size, float velocityX, float velocityY, float drift, float angle) {
		blade.spawn(x,y,size,velocityX,velocityY,drift,angle);
	}
	
	public void update() {
		
	}

	public long getTime() {
		return timer.now();
	}

	public float getFrameTime() {
		return timer.getFrameTime();
	}

	public boolean isPaused() {
		return timer.isPaused();
	}
	
	public ItemTable items = null;
	public Scene scene = null;
	
	public GameTimer timer = null;
}
