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
	//################ effect handlers ####################
	//here to define field
	public BackgroundLayer boardView=null;

	public ParticleEmitter scoreBoard = null;
	public FruitLayer comboHandler = null;
	public EffectLayer slicer = null;
	public ProjectileManager juiceSpawner = null;
	public Cannon effectLayer = null;
    public HudPanel sliceEffects = null; 	
    //############# PhysicsEngine ################
	public PhysicsWorld physicsWorld = null;
	//############# trail ################
	public ScaledLayer trail = null;
	//################ resource bank ####################
	public ResourceBank textures = null;
	
	/**
	 * gameState and textures are set before any layer is built, so a layer constructor that reads
	 * them through this world finds them set. The layers are then built in a fixed order, each
	 * given this partly built world. Fields listed later are still null while the earlier
	 * constructors run.
	 */
	public GameWorld(GameActivity activity, Handler handler, ItemTable itemTable, ResourceBank bank){
		super(activity, handler);
		
		
		
		gameState = itemTable;
		textures = bank;		
		//here to create instance of effects and components.  
		boardView = new BackgroundLayer(this);
		scoreBoard = new ParticleEmitter(this);
		comboHandler = new FruitLayer(this);
		slicer = new EffectLayer(this);
		effectLayer = new Cannon(this);
		juiceSpawner = new ProjectileManager(this);
	    sliceEffects = new HudPanel(this); 
	    physicsWorld = new PhysicsWorld(this, -0.8f);
		trail=new ScaledLayer(this);
		
		
		timer = new GameTimer(100000);
	}
	
	//####################### methods ############################
	public Texture getTexture(int id) {
		return textures.getTexture(id);
	}
	
	/**
	 * Valid only after construction, because juiceSpawner is null until the constructor assigns
	 * it. All seven arguments pass through unchanged.
	 */
	public void emitJuice(float x, float y, float speedX, float speedY, float scale, float angle, float alpha) {
		juiceSpawner.spawn(x,y,speedX,speedY,scale,angle,alpha);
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
	
	//####################### members ############################
	public ItemTable gameState = null;
	public Scene sceneLayer = null;
	
	public GameTimer timer = null;
}
