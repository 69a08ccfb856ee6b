/*
 * A Processing game where a player walks around circular planets, jumps between them under a
 * distance-scaled pull, and swings a sword at enemies that spawn far away and fly toward planets.
 * The sketch keeps a list of game states, and each frame draw measures the elapsed milliseconds
 * and runs Update then Draw on the last state in that list. Mouse presses and releases go to that
 * same state. Play owns the player, planets, enemy manager, camera and HUD. Its Update runs input,
 * physics, camera follow, spawning and collisions in that order. Sprites are textured Quad2D
 * corner sets that are translated, rotated and mirrored alongside the positions they belong to.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.core.PVector;

public class main extends PApplet {
  /**
   * Used as a stack: only the last element receives update, draw and mouse calls. The raw list
   * means every access casts to GameState.
   */
  ArrayList gameState;

  long elapsedTime;
  /**
   * Timestamp of the previous frame in milliseconds; setup sets it and draw resets it each frame.
   */
  long start = 1;

  public void settings() {
    // Renderer comes from the Mode field, which its initializer has already set when Processing
    // calls settings on the constructed sketch.
    size(800, 600, Mode);
  }

  public void setup() {
    frameRate(60);
    
    
    gameState = new ArrayList();
    gameState.add(new Play());
    
    colorMode(RGB, 100);

    rectMode(CENTER);
    noStroke();
    fill(50);

    // Stamped at the end of setup so the first frame's elapsed time excludes image and font
    // loading done while building Play.
    start = System.currentTimeMillis();
  }

  public void draw() {

    //time passes
    elapsedTime = System.currentTimeMillis()-start;
    // Elapsed is the milliseconds since the previous frame, about 16 or 17 at 60 fps. The guard
    // below raises a 0 to 1 so states never get a zero time step.
    start = System.currentTimeMillis();

    //prevent 0 time step
    if (elapsedTime == 0)
      elapsedTime = 1;

    //clear screen
    background(128, 128, 128);

    //update game
    ((GameState) gameState.get(gameState.size()-1)).Update(elapsedTime);

    //draw game
    ((GameState) gameState.get(gameState.size()-1)).Draw(elapsedTime);

    //check for change of state
    CheckGameStateChange();
  }
  /**
   * Play declares fields with these same names, which shadow these inside Play, so Play's input
   * handling reads and writes its own copies.
   */
  boolean left = false, right = false, center = false;

  /**
   * Forwards to the top state, which decides what each button means.
   */
  public void mousePressed() {
    ((GameState) gameState.get(gameState.size()-1)).mousePressed();
  }

  public void mouseReleased() {
    ((GameState) gameState.get(gameState.size()-1)).mouseReleased();
  }
  //*****************************************************************************************************************************
  //********************************************CHECK GAME STATE****************************************************************
  //*****************************************************************************************************************************
  public void CheckGameStateChange() {
  }
  /**
   * Holds the view centre and half-extents. Play.Draw uses pos as the look-at point and
   * cwidth/cheight as ortho bounds, so the view spans twice the window size in world units.
   */
  class Camera3D extends Entity {
    float cwidth, cheight;
    PVector up;
    PVector look;

    Camera3D() {
      super();
      // Reads the sketch's width and height, so it must be constructed after size has run; Play
      // builds it from setup.
      cwidth = width;
      cheight = height;
      look = new PVector(0, 0, 0);
      up = new PVector(0, 1, 0);
      pos = new PVector(cwidth/2, cheight/2, 0);
    }

    public void Update() {
    }

    public void Draw() {
    }
  }
  /**
   * In mode 0 the enemy flies straight; CollisionEnemiesOnPlanet switches it to mode 1 on touching
   * a planet, after which Update no longer moves it.
   */
  class Enemy extends Entity {
    int mode = 0;

    //physics vars
    boolean dirLeft = true;
    PVector velocity = new PVector(0, 0, 0);
    float maxAirVel = 4;
    PVector down = new PVector(0, 0, 0);
    Planet onPlanet;
    boolean grounded = false;

    PImage img;
    float radius;
    Quad2D originalQuadd;
    Quad2D quadd;

    Enemy() {
      super();
    }
    Enemy(PVector p, PVector v, PImage im) {
      super();
      img = im;
      radius = 21;
      // pos is the caller's vector object, so Translate moves that object too; EnemyManager passes
      // a freshly built vector.
      pos = p;
      // The quads copy the coordinates into new vectors, which is why Translate must move quadd as
      // well as pos.
      quadd = new Quad2D(pos, 43, 43);
      originalQuadd = new Quad2D(pos, 43, 43);

      // Only v's direction is kept: normalizing and scaling to maxAirVel gives every enemy a step
      // length of 4 per update. PVector.normalize leaves a zero vector at zero, so a zero v gives
      // a still enemy.
      velocity.set(v); 
      velocity.normalize();
      velocity.mult(maxAirVel);
    }

    /**
     * Moves a fixed velocity per call and ignores elapsed, so the distance covered per second
     * follows how often Update runs.
     */
    public void Update(long elapsed) {
      if (mode == 0) {
        Translate(velocity);
      }
    }

    public void Translate(PVector trans) {
      pos.add(trans);
      quadd.Translate(trans);
    }

    /**
     * atan2(cross, dot) is the signed angle from v1 to v2 in (-PI, PI], and the result is its
     * negative. For v1=(1,0) and v2=(0,1): cross 1, dot 0, atan2 gives PI/2, return -PI/2. Only
     * directions matter, not lengths.
     */
    public float FindAngle2D(PVector v1, PVector v2) {
      //signed angle between v1 and v2
      return -atan2( v1.x*v2.y - v1.y*v2.x, v1.x*v2.x + v1.y*v2.y );
    }
    /**
     * Quarter-turn of v. With true, (x,y) becomes (y,-x), so (0,1) becomes (1,0). With false,
     * (x,y) becomes (-y,x), so (0,1) becomes (-1,0).
     */
    public PVector ReturnNormal(PVector v, boolean counterClockWise) {
      PVector norm = new PVector();
      norm.set(v);
      if (counterClockWise == true) {
        float y = norm.y;
        norm.y = -norm.x;
        norm.x = y;
      } else {
        float y = norm.y;
        norm.y = norm.x;
        norm.x = -y;
      }
      return norm;
    }
    /**
     * Reflects the drawn quad across the line from pos through down. It then swaps corners 0 with
     * 1 and 2 with 3 in originalQuadd. Draw ties texture coordinates to corner index, so the swap
     * flips the image horizontally for later rotations built from originalQuadd.
     */
    public void MirrorPlayer() {
      quadd.MirrorQuad(down, pos);
      PVector a = new PVector(), c = new PVector();
      a.set(originalQuadd.points[0]);
      c.set(originalQuadd.points[2]);
      originalQuadd.points[0] = originalQuadd.points[1];
      originalQuadd.points[1] = a;
      originalQuadd.points[2] = originalQuadd.points[3];
      originalQuadd.points[3] = c;
    }
    /**
     * Rebuilds the quad from the unrotated originalQuadd each call, so rotations never accumulate.
     * The angle turns the quad's +y axis toward down.
     */
    public void SetEnemyAngle() {
      float currentRotation = FindAngle2D( PVector.sub(down, pos), new PVector(0, 1, 0) );

      originalQuadd.MoveTo(pos);
      quadd = originalQuadd.RotateQuad(pos, currentRotation); 
    }

    public void Draw() {
      quadd.Draw(img);
    }
  }
  /**
   * Spawns enemies on a timer whose interval shrinks 5% per spawn: 10000 ms, then 9500, 9025 and
   * so on, reaching the 2000 ms floor after about 32 spawns.
   */
  class EnemyManager extends Entity {
    ArrayList enemiesList = new ArrayList();
    int spawnCounter = 0;
    float spawnTime = 10000, minSpawnTime = 2000, spawnTimeMod = 0.95f;
    float spawnDistance = 2000;
    PImage enemyImg;

    EnemyManager() {
      super();
      enemyImg = loadImage("mousemonster.png");
    }

    public void Update(long elapsed, PVector player, PVector planetsPos) {
      // elapsed is a long added into an int; the compound assignment narrows it implicitly.
      spawnCounter += elapsed;
      if (spawnCounter >= spawnTime) {
        spawnCounter = 0;
        spawnTime *= spawnTimeMod;
        if (spawnTime < minSpawnTime) spawnTime = minSpawnTime;

        // A random angle in radians from 0 to 2pi.
        float angle = random(360)/RAD_TO_DEG;
        // The spawn point starts 2000 units from the player along +y, then is rotated by the
        // random angle around the player, so it lies on a 2000-unit circle.
        PVector p = RotateVector(player, angle, new PVector(player.x, player.y+spawnDistance, 0) );
        // The enemy aims at the planet position passed by the caller; Play passes a randomly
        // picked planet.
        enemiesList.add( new Enemy(p, PVector.sub(planetsPos, p), enemyImg) );
      }

      // Includes an enemy spawned this call, so it moves on its first frame.
      for (int i=0;i<enemiesList.size();i++) {
        ((Enemy)enemiesList.get(i)).Update(elapsed);
      }
    }

    public void Draw() {
      for (int i=0;i<enemiesList.size();i++) {
        ((Enemy)enemiesList.get(i)).Draw();
      }
    }


    /**
     * Standard 2D rotation of v1 about origin by theta. With origin (0,0), theta PI/2 and v1
     * (1,0), the result is about (0,1). The result's z comes from origin, since v1's z is not
     * used.
     */
    public PVector RotateVector(PVector origin, float theta, PVector v1) {
      PVector v = new PVector();
      v.set(v1);
      v.sub(origin);

      PVector r = new PVector();
      r.x = v.x*cos(theta) - v.y*sin(theta);
      r.y = v.x*sin(theta) + v.y*cos(theta);
      r.add(origin);
      return r;
    }
  }
  /**
   * Name of Processing's OpenGL renderer class, passed to size; the textured quads drawn with
   * beginShape need a renderer that supports texture.
   */
  String Mode = "processing.opengl.PGraphicsOpenGL";
  String RMode = "processing.opengl.PGraphicsOpenGL";
  PFont fontA;
  boolean bFlush = false;
  /**
   * Draws the HUD (fps, health, air time and air distance) and tracks how long and how far the
   * player stays airborne.
   */
  class GUI {

    Camera3D cameraa;
    Player p1;
    boolean hasBeenOnGround = true;
    int maxInAirTime = 0;
    int inAirCounter = 0;

    float maxAirDistance = 0;
    float airDistanceCounter = 0;


    GUI(Camera3D c, Player p) {
      cameraa = c;
      p1 = p;
      // Both fields hold the same string literal, which Java interns, so this reference comparison
      // is true and Mode keeps the OpenGL renderer name.
      if (RMode == "processing.opengl.PGraphicsOpenGL") Mode = "processing.opengl.PGraphicsOpenGL";
      size(800, 600, Mode);

      if (Mode != "processing.opengl.PGraphicsOpenGL") {
        frameRate(60);
      }

      background(10);
      // Loads a Processing .vlw bitmap font from the sketch's data folder; Draw uses it for every
      // HUD line.
      fontA = loadFont("ComicSansMS-48.vlw");
      
      // Seeds the airborne state machine with the player's current state, so a player who starts
      // in the air is not counted as taking off on the first frame.
      hasBeenOnGround = p1.grounded;
    }

    public void Draw(long elapsed) {

      // With colorMode(RGB, 100) set in setup, these channels are on a 0–100 scale.
      fill(color(60, 20, 100));
      textFont(fontA, 40);
      // Coordinates are world positions offset from the camera centre by the ortho half-extents.
      // The text therefore stays pinned near the view's corners as the camera moves.
      text("fps         " + (int)frameRate, cameraa.pos.x-cameraa.cwidth+35, cameraa.pos.y-cameraa.cheight+70);
      text("Health      " + p1.life, cameraa.pos.x-cameraa.cwidth+35, cameraa.pos.y-cameraa.cheight+105);
      // Counters are in milliseconds; dividing by 1000.f shows seconds, e.g. 1530 shows as 1.53.
      text("Air Time                 " + inAirCounter/1000.f, cameraa.pos.x-cameraa.cwidth+35, cameraa.pos.y+cameraa.cheight-70);
      text("Max Air Time         " + maxInAirTime/1000.f, cameraa.pos.x-cameraa.cwidth+35, cameraa.pos.y+cameraa.cheight-35);
      text("Air Distance           " + airDistanceCounter, cameraa.pos.x+cameraa.cwidth-600, cameraa.pos.y+cameraa.cheight-70);
      text("Max Air Distance  " + maxAirDistance, cameraa.pos.x+cameraa.cwidth-600, cameraa.pos.y+cameraa.cheight-35);

	  // Runs after the text is drawn, so the values shown are those from before this frame's
	  // update.
	  ProcessInAirTimer(elapsed);
    }
	
	/**
	 * Leaving the ground only flips the flag; time and distance count from the next update.
	 * Landing keeps the best values in the max fields and resets the counters. Distance is the
	 * sum of velocity lengths per update.
	 */
	public void ProcessInAirTimer(long elapsed) {
      //in air timer
      if (hasBeenOnGround == true && p1.grounded == false) {
        hasBeenOnGround = false;
      } else if (hasBeenOnGround == false && p1.grounded == false) {
        // Adds the player's speed for each airborne update. For example, three updates at speed 5
        // add 15 to the air distance.
        inAirCounter += elapsed;
        airDistanceCounter += p1.velocity.mag();
      } else if (hasBeenOnGround == false && p1.grounded == true) {
        hasBeenOnGround = true;
        if (inAirCounter > maxInAirTime) {
          maxInAirTime = inAirCounter;
        }

        if (airDistanceCounter > maxAirDistance) {
          maxAirDistance = airDistanceCounter;
        }
        // Counters reset only on landing, so during a flight the HUD shows the running totals.
        airDistanceCounter = 0;
        inAirCounter = 0;
      }
	}
  }
  /**
   * Base state with do-nothing hooks; Play overrides them. main casts the top list entry to this
   * type before each call.
   */
  class GameState {
    boolean isActive;

    public int TakeInput(long elapsed) {
      return -1;
    }

    public void Update(long elapsed) {
    }

    public void Draw(long elapsed) {
    }

    public void mousePressed() {
    }

    public void mouseReleased() {
    }
  }
  /**
   * A circular planet of the given radius plus an outer gravity field of radius 250 + 2r; for
   * example r=100 gives a field radius of 450.
   */
  class Planet extends Entity {
    PImage img, effectImg;
    float radius;
    float radiusOfEffect;
    Quad2D quadd, effectQuadd;

    Planet() {
      super();
      quadd = new Quad2D();
      effectQuadd = new Quad2D();
    }
    Planet(PVector p, float r, PImage i, PImage effect) {
      super();

      radius = r;
      radiusOfEffect = 250+radius*2;
      img = i;
      effectImg = effect;

      pos = p;

      // Both quads are centred on copies of pos, so moving pos later does not move the drawn
      // quads.
      quadd = new Quad2D(new PVector(pos.x, pos.y, 0), radius*2, radius*2);
      effectQuadd = new Quad2D(new PVector(pos.x, pos.y, 0), radiusOfEffect*2, radiusOfEffect*2);
    }
    public void Update() {
    }
    /**
     * Rotates the quad and the centre about the same point; pos is replaced by a new vector
     * instead of changed in place.
     */
    public void RotatePlanet(PVector pointOfRotation, float theta) {
      quadd = quadd.RotateQuad(pointOfRotation, theta);
      pos = quadd.RotateVector(pointOfRotation, theta, pos);
    }
    public void Draw() {
      quadd.Draw(img);
    }

    /**
     * Copies values into this planet's existing vectors, so pos, quadd and effectQuadd must
     * already exist, as the no-arg constructor ensures. Images are not copied.
     * CollisionEnemiesOnPlanet uses this so its scratch planet never aliases a listed one.
     */
    public void set(Planet o) {
      pos.set(o.pos);
      radius = o.radius;
      radiusOfEffect = o.radiusOfEffect;
      quadd.set(o.quadd);
      effectQuadd.set(o.effectQuadd);
    }
  }
  class Play extends GameState {
    GUI gui;
    /**
     * Dead zone for the scaled mouse offset in TakeInput; offsets below it give no movement, and
     * larger ones have it subtracted.
     */
    float mouseInputThreshold = 1500f;


    PImage planetImg, medPlanetImg, planetEffectImg;

    int centerPosX, centerPosY;
    boolean mouseLocked;

    Camera3D cameraa;
    Player p1;

    ArrayList planetList;

    int inputCounter;
    float maxMouseSpeed;

    float farAwayPlanetaryPull;
    EnemyManager enMan;




    Play() {
      super();

      planetImg = loadImage("smallmarbleplanet.png");
      medPlanetImg = loadImage("medmarbleplanet.png");
      planetEffectImg = loadImage("purple50.png");

      mouseLocked = true;


      // Update increments this before testing it. It skips TakeInput on the first frame only: -1
      // becomes 0 and is skipped, then each later frame goes 0 to 1, runs, and resets to 0.
      inputCounter = -1;
      maxMouseSpeed = 14;


      farAwayPlanetaryPull = 4.25f;



      // Jump counter printed to the console on each jump.
      counter = 0;
      // These assign Play's own left/right/center fields declared below, not the sketch's
      // same-named fields.
      left = false;
      right = false;
      center = false;

      enMan = new EnemyManager();
      cameraa = new Camera3D();
      p1 = new Player(new PVector(0, -216, 0), 32, 32);
      planetList = new ArrayList();
      planetList.add(new Planet(new PVector(-100, -100, 0), 100, planetImg, planetEffectImg));
      // Planet centres except the first are set relative to the window size; radii range from 50
      // to 500.
      planetList.add(new Planet(new PVector(width/2, height/2 + 200, 0), 200, planetImg, planetEffectImg));
      planetList.add(new Planet(new PVector(width/2+850, height/2 + 850, 0), 500, medPlanetImg, planetEffectImg));
      planetList.add(new Planet(new PVector(width/2+1800, height/2-160, 0), 350, medPlanetImg, planetEffectImg));
      planetList.add(new Planet(new PVector(width/2+1950, height/2 - 1250, 0), 250, planetImg, planetEffectImg));
      planetList.add(new Planet(new PVector(width/2+1200, height/2 - 630, 0), 50, planetImg, planetEffectImg));
      planetList.add(new Planet(new PVector(width/2-400, height/2 + 1050, 0), 300, medPlanetImg, planetEffectImg));
      planetList.add(new Planet(new PVector(width/2-1100, height/2+ 800, 0), 150, planetImg, planetEffectImg));
      planetList.add(new Planet(new PVector(width/2- 1400, height/2 + 1000, 0), 100, planetImg, planetEffectImg));

      // Built after the camera and player because the HUD keeps references to both.
      gui = new GUI(cameraa, p1);

      // Initial collision pass so a player spawned overlapping a planet starts grounded on it.
      CollisionPlayerOnPlanet();
    }

    int counter;
    boolean left, right, center;

    /**
     * Left held alone drives jumping, right held drives the sword swing, and with right up the
     * mouse offset becomes the movement input. Both mouse flags are set only by the mouse
     * handlers.
     */
    public int TakeInput(long elapsed) {
      // A jump needs left without right; any other combination ends the jump and resets its timer.
      if (left == true && right == false) {

        //jump counter
        if (p1.grounded == true && p1.jumping == false) {
          counter ++;
          println(counter);

          p1.jumping = true;
          p1.jumpCounter = 0;
          p1.grounded = false;
          // onPlanet is set whenever grounded becomes true, in CollisionPlayerOnPlanet, so it is
          // non-null here. The impulse of jumpPower 11.5 points from the planet centre out through
          // the player.
          PVector h = PVector.sub(p1.pos, p1.onPlanet.pos);
          h.normalize();
          p1.velocity.add(PVector.mult(h, p1.jumpPower));
        } else if ( p1.jumping == true && p1.jumpCounter < p1.jumpMax) {

          // While left stays held, extra lift is added for up to jumpMax (255) ms after takeoff.
          p1.jumpCounter += elapsed;
          PVector h = PVector.sub(p1.pos, p1.onPlanet.pos);
          h.normalize(); 
          // The boost shrinks as the jump ages. For example, at elapsed 16 the first boost frame
          // has jumpCounter 16, giving (255-16)*16*0.00043, about 1.64 added along the outward
          // direction.
          p1.velocity.add(  PVector.mult(  PVector.mult(h, (float)(p1.jumpMax - p1.jumpCounter)*elapsed), p1.jumpBoost)   );
        }
      }//IF leftmouse
      else {
        p1.jumping = false;
        p1.jumpCounter = 0;
      }

      if (right == true) {

        // Airborne attack time is tracked separately so HandleMoveOnGround can slow walking only
        // for time spent attacking on the ground.
        if (p1.grounded == false) 
          p1.currentAttackTimeInAir += elapsed;

        p1.currentAttackTime += elapsed;

        // Movement input is frozen to the last aim vector while swinging.
        p1.mouseInput.set(p1.prevMouseInput);

        //for rest of swing after animation inits
        if (p1.currentAttackTime <= p1.swingTime) {
          p1.SetSwordAngle();

          if (p1.dirLeft == true) {
            p1.swordQuad = p1.swordQuad.RotateQuad(p1.pos, PI*((float)p1.currentAttackTime/p1.swingTime));
            p1.swordCollPos1 = p1.RotateVector(p1.pos, PI*((float)p1.currentAttackTime/p1.swingTime), p1.swordCollPos1);
            p1.swordCollPos2 = p1.RotateVector(p1.pos, PI*((float)p1.currentAttackTime/p1.swingTime), p1.swordCollPos2);
          } else {
            p1.swordQuad = p1.swordQuad.RotateQuad(p1.pos, -PI*((float)p1.currentAttackTime/p1.swingTime));
            p1.swordCollPos1 = p1.RotateVector(p1.pos, -PI*((float)p1.currentAttackTime/p1.swingTime), p1.swordCollPos1);
            p1.swordCollPos2 = p1.RotateVector(p1.pos, -PI*((float)p1.currentAttackTime/p1.swingTime), p1.swordCollPos2);
          }
        } else if (p1.currentAttackTime > p1.swingTime) {
          p1.SetSwordAngle();

          if (p1.dirLeft == true) {
            p1.swordQuad = p1.swordQuad.RotateQuad(p1.pos, PI);
            p1.swordCollPos1 = p1.RotateVector(p1.pos, PI, p1.swordCollPos1);
            p1.swordCollPos2 = p1.RotateVector(p1.pos, PI, p1.swordCollPos2);
          } else {
            p1.swordQuad = p1.swordQuad.RotateQuad(p1.pos, -PI);
            p1.swordCollPos1 = p1.RotateVector(p1.pos, -PI, p1.swordCollPos1);
            p1.swordCollPos2 = p1.RotateVector(p1.pos, -PI, p1.swordCollPos2);
          }
        }

        p1.attacking = true;
        // Sword hits are tested only while the right button is held.
        CollisionSwordOnEnemies();
      } else {
        p1.SetSwordAngle();
        p1.attacking = false; 
        p1.currentAttackTime = 0;
        p1.currentAttackTimeInAir = 0;

        //mouse input
        p1.mouseInput = new PVector((mouseX + 3 - width/2.f)    *elapsed,  (mouseY + 25 -height/2.f)     *elapsed, 0);

        // Continuing the example, magnitude 3248 exceeds 1500, so the vector keeps its direction
        // with length 1748. At 16 ms, offsets under about 94 pixels give zero.
        if (p1.mouseInput.mag() < mouseInputThreshold) {
          p1.mouseInput = new PVector(0, 0, 0);
        } else {
          float magnitude = p1.mouseInput.mag();
          p1.mouseInput.normalize();
          p1.mouseInput.mult(magnitude-mouseInputThreshold);
        }
        // Saved so the swing branch can reuse the last aim.
        p1.prevMouseInput.set(p1.mouseInput);
      }
      return -1;
    }

    /**
     * Ground step length is elapsed*|mouseInput|/width, capped at maxMouseSpeed. For example, 1748
     * at 16 ms in an 800-wide window gives about 35, clamped to 14. Zero input gives width/0,
     * which is float Infinity, so the step is 0 and no exception occurs.
     */
    public void HandleMoveOnGround(long elapsed) {
      float mouseInputMagnitude = p1.mouseInput.mag();
      PVector mouseInDelta = new PVector();

      mouseInDelta.set(p1.mouseInput);
      mouseInDelta.normalize();
      mouseInDelta.mult((float)elapsed/(width/mouseInputMagnitude));


      //speed clamp
      if (mouseInDelta.mag() > maxMouseSpeed) {
        mouseInDelta.normalize();
        mouseInDelta.mult(maxMouseSpeed);
      }

      if (right == true) {
        // Walking slows linearly with ground attack time over attackTime, clamped at 0. For
        // example, 250 ms of ground attacking leaves a factor of 0.75, and 1000 ms or more stops
        // the player.
        float walkFactor = (float)(p1.currentAttackTime - p1.currentAttackTimeInAir) / p1.attackTime;
        walkFactor = 1 - walkFactor;
        
        if(walkFactor < 0)
          walkFactor = 0;
        mouseInDelta.mult( walkFactor );
      }
      // Velocity is replaced, not added to, so ground movement carries no momentum of its own.
      // Orbit keeps the distance to the planet centre, so the player slides along the surface.
      p1.velocity = Orbit(p1.pos, mouseInDelta, p1.onPlanet.pos);
    }

    /**
     * Order matters: input, then forces, damping and movement, then facing and sprite angle,
     * camera, enemies, and finally collisions that correct this frame's movement.
     */
    public void Update(long elapsed) {


      /*
       *handle mouse input   
       * UPDATE SWORD ANGLE
       *
       */
      inputCounter ++;
      if (inputCounter > 0) {

        TakeInput(elapsed);
        inputCounter = 0;
      }

      /*
       *handle physics   
       * movement
       *
       */

      PVector gravStates = new PVector(0, 0, 0);
      // grounded is cleared only by a jump in TakeInput, so a landed player stays on the ground
      // path until jumping.
      if (p1.grounded == false) {
        /*
         *handle 'gravity'   
         * CIRCLE VS CIRCLE COLLISION
         *
         */
        for (int i=0;i<planetList.size();i++) {

          // A near-zero player radius turns this into a test of whether the player's centre lies
          // inside the planet's field.
          PVector overlap = CircleCollision(p1.pos, 0.01f, ((Planet)planetList.get(i)).pos, ((Planet)planetList.get(i)).radiusOfEffect);

          PVector pull;

          if (overlap.mag() > 0) {

            pull = new PVector(((Planet)planetList.get(i)).pos.x-p1.pos.x, ((Planet)planetList.get(i)).pos.y-p1.pos.y, 0);
            float distance = pull.mag();
            pull.normalize();
            // Strength is 1 at the surface and falls to 0 at the field edge, times elapsed. For
            // example, r=200, field 650 and distance 425 give 1-(225/450)=0.5, so 8 at 16 ms.
            // Overlapping fields add together.
            pull.mult( (1 - (distance-((Planet)planetList.get(i)).radius)  /  (((Planet)planetList.get(i)).radiusOfEffect - ((Planet)planetList.get(i)).radius)  )*elapsed  );
            gravStates.add(pull);
          }
        }

        if (gravStates.mag() > 0) {
          p1.down.set(gravStates);
        } else {
          // Outside every field, the nearest planet by surface distance (centre distance minus
          // radius) pulls with a constant 4.25. This assumes planetList is non-empty.
          Planet nearestPlanet = (Planet)planetList.get(0);
          float minDist= (PVector.sub(((Planet)planetList.get(0)).pos, p1.pos)).mag() - ((Planet)planetList.get(0)).radius;
          p1.down.set(PVector.sub(nearestPlanet.pos, p1.pos));

          if (planetList.size() > 1) {
            for (int i=1;i<planetList.size();i++) {
              float dist = (PVector.sub(((Planet)planetList.get(i)).pos, p1.pos)).mag() - ((Planet)planetList.get(i)).radius;
              if (dist < minDist) {
                minDist = dist;
                nearestPlanet = (Planet)planetList.get(i);
                p1.down.set(PVector.sub(nearestPlanet.pos, p1.pos));
              }
            }
          }

          gravStates = new PVector(nearestPlanet.pos.x-p1.pos.x, nearestPlanet.pos.y-p1.pos.y, 0);
          gravStates.normalize();
          gravStates.mult(farAwayPlanetaryPull);
        }

        // down becomes a world point 50 units from the player toward gravity. It serves as the
        // axis end for mirroring and as the direction for sprite angles.
        p1.down.normalize();
        p1.down.mult(50);
        p1.down.add(p1.pos);

        //mouse input
        PVector mouseInDelta = new PVector();
        mouseInDelta.set(p1.mouseInput);
        mouseInDelta.normalize();

        //free fall mod
        mouseInDelta.mult( (float)elapsed/32   );

        //max speed
        if (mouseInDelta.mag() > maxMouseSpeed*p1.inAirMouseInputMod) {
          mouseInDelta.normalize();
          mouseInDelta.mult(maxMouseSpeed*p1.inAirMouseInputMod);
        }
        // Steering orbits a point only 50 units away and is added to velocity, so air control
        // bends the path and accumulates over frames.
        p1.velocity.add(Orbit(p1.pos, mouseInDelta, p1.down));


        // Pull is cut to a twelfth before being applied; for example, the far pull 4.25 adds about
        // 0.354 per update.
        gravStates.div(12);
        p1.velocity.add(gravStates);
      } else {
        HandleMoveOnGround(elapsed);
      }

      // Damping scales velocity by 1 - elapsed/1000, e.g. 0.984 at 16 ms.
      p1.velocity.mult( 1- (float)elapsed/1000 );
      p1.Translate(p1.velocity);

      if (p1.grounded == true) {
        // Facing comes from the sign of the angle between velocity and the direction to the planet
        // centre; an angle of exactly 0 leaves the facing unchanged.
        if (p1.FindAngle2D(p1.velocity, PVector.sub(p1.onPlanet.pos, p1.pos) ) > 0) {

          p1.SetPlayerDir(false);
        } else  if (p1.FindAngle2D(p1.velocity, PVector.sub(p1.onPlanet.pos, p1.pos) ) < 0) {

          p1.SetPlayerDir(true);
        }
      }

      p1.SetPlayerAngle();


      //update camera
      cameraa.pos.add(PVector.mult(PVector.sub(p1.pos, cameraa.pos), 0.05f));


      //update enemy manager
      enMan.Update(elapsed, p1.pos, ((Planet)planetList.get((int)random(planetList.size()))).pos     );

      // Runs after movement so the player is pushed back to the surface within the same frame.
      CollisionPlayerOnPlanet();
      CollisionEnemiesOnPlanet();
      CollisionPlayerOnEnemy();
    }

    /**
     * Walks backward so removing an enemy only shifts entries that have already been visited.
     */
    public void CollisionSwordOnEnemies() {
      for (int i=enMan.enemiesList.size()-1;i>=0;i--) {

        // Broad check against a circle around the sword quad's centre with radius twice the sword
        // image width, then two small circles at the sword's collision points. The enemy is
        // removed if either small circle hits.
        if (CircleCollisionNoOverlap(p1.swordQuad.center, p1.swordImg.width*2, ((Enemy)enMan.enemiesList.get(i)).pos, ((Enemy)enMan.enemiesList.get(i)).radius)) {

          if (CircleCollisionNoOverlap(p1.swordCollPos1, p1.swordCollRadius1, ((Enemy)enMan.enemiesList.get(i)).pos, ((Enemy)enMan.enemiesList.get(i)).radius)) {
            enMan.enemiesList.remove(i);
          } else if (CircleCollisionNoOverlap(p1.swordCollPos2, p1.swordCollRadius2, ((Enemy)enMan.enemiesList.get(i)).pos, ((Enemy)enMan.enemiesList.get(i)).radius)) {
            enMan.enemiesList.remove(i);
          }
        }
      }
    }

    /**
     * Only flying enemies (mode 0) are tested. Each is pushed out of its nearest planet by surface
     * distance and then frozen in mode 1.
     */
    public void CollisionEnemiesOnPlanet() {
      Planet nearestPlanet = new Planet();
      if (enMan.enemiesList.size() > 0) {
        //handle enemy versus nearest planet collision
        for (int i = 0;i < enMan.enemiesList.size();i++) {
          if (((Enemy)enMan.enemiesList.get(i)).mode == 0) {
            // The scratch planet receives copied values, so the listed planets are never changed
            // by the set calls below.
            nearestPlanet.set( (Planet)planetList.get(0) );

            for (int j = 0;j < planetList.size();j++) {
              if ( (PVector.sub(nearestPlanet.pos, ((Enemy)enMan.enemiesList.get(i)).pos)).mag() -nearestPlanet.radius  >  ( PVector.sub(((Planet)planetList.get(j)).pos, ((Enemy)enMan.enemiesList.get(i)).pos) ).mag() -   ((Planet)planetList.get(j)).radius    ) 
                nearestPlanet.set( (Planet)planetList.get(j) );
            }

            PVector tempProj1 = CircleCollision(  ((Enemy)enMan.enemiesList.get(i)).pos, ((Enemy)enMan.enemiesList.get(i)).radius, nearestPlanet.pos, nearestPlanet.radius);
            // The push is 99% of the overlap, leaving the enemy just touching the surface.
            if (tempProj1.mag() != 0) {
              ((Enemy)enMan.enemiesList.get(i)).Translate(PVector.mult(tempProj1, 0.99f));
              ((Enemy)enMan.enemiesList.get(i)).mode = 1;
            }
          }
        }
      }
    }

    /**
     * Each overlapping enemy costs 1 life per frame and stays in the list. For example, one enemy
     * touching for 60 frames costs 60 life.
     */
    public void CollisionPlayerOnEnemy() {
      if (enMan.enemiesList.size() > 0) {
        //handle player versus enemy collision
        for (int i = 0;i < enMan.enemiesList.size();i++) {
          if (CircleCollisionNoOverlap(p1.pos, p1.radius, ((Enemy)enMan.enemiesList.get(i)).pos, ((Enemy)enMan.enemiesList.get(i)).radius) ) {
            p1.life --;
          }
        }
      }
    }

    /**
     * If several planets overlap in one frame, each pushes the player and the last in the list
     * becomes onPlanet. down is set to that planet's centre, and angle code uses only the
     * direction from the player.
     */
    public void CollisionPlayerOnPlanet() {
      if (p1.grounded == false) {
        //handle player versus planet collision
        for (int i = 0;i < planetList.size();i++) {
          PVector tempProj1 = CircleCollision(p1.pos, p1.radius, ((Planet)planetList.get(i)).pos, ((Planet)planetList.get(i)).radius);

          if (tempProj1.mag() > 0) {
            // The 0.99 factor leaves a slight overlap. Since landing sets grounded, this check is
            // not repeated until the next jump.
            p1.Translate(PVector.mult(tempProj1, 0.99f));

            p1.jumpCounter = 0;
            p1.grounded = true;
            p1.onPlanet = ((Planet)planetList.get(i)); //caches last planet touched, used for mouse input orbit
            p1.down.set(p1.onPlanet.pos);
          }
        }//for
      }//if
    }

    //returns true if 1 & 2 are colliding or within each others radius's *does not return what direction to project of overlap aka not used with velocity*
    public boolean CircleCollisionNoOverlap(PVector pos1, float radius1, PVector pos2, float radius2) {
      // The comparison is strict, so circles that exactly touch are not counted as colliding.
      PVector collVec = PVector.sub(pos1, pos2);//vector between origin of both collider
      if (collVec.mag() < radius1+radius2) {
        return true;
      }
      return false;
    }
    //returns a vector projection from origin of 2 to origin of 1
    public PVector CircleCollision(PVector pos1, float radius1, PVector pos2, float radius2) {
      PVector collVec = PVector.sub(pos1, pos2);//vector between origin of both collider
      if (collVec.mag() < radius1+radius2) {

        PVector collisionVec = PVector.sub(pos1, pos2);
        float resolutionDistance = (radius1+radius2)-collisionVec.mag();
        collisionVec.normalize();

        if (collisionVec.mag() == 0)
          collisionVec.x = 0.1f;//dirty, small vector failsafe

        return PVector.mult(collisionVec, resolutionDistance);
      }

      return new PVector(0, 0, 0);
    }
    //moves 'starting' by 'translation' while keeping its distance to 'around'; returns the resulting offset
    public PVector Orbit(PVector starting, PVector translation, PVector around) {
      PVector result = PVector.add(starting, translation);
      result.sub(around);
      result.normalize();
      result.mult( PVector.sub(starting, around).mag()   );
      result.add(around);
      result.sub(starting);
      return result;
    }
    public void Draw(long elapsed) {

      // Clears to black, painting over the grey clear in main.draw. Planets, player, enemies and
      // HUD are drawn in that order, so later ones appear on top.
      background(0);
      // The ortho bounds span twice the window size in world units, so the world is shown at half
      // scale around the camera.
      ortho(-cameraa.cwidth, cameraa.cwidth, -cameraa.cheight, cameraa.cheight, -100, 100);
      camera( cameraa.pos.x, cameraa.pos.y, 10.0f, cameraa.pos.x, cameraa.pos.y, 0.0f, 0.0f, 1.0f, 0.0f);
      for (int i=0;i<planetList.size();i++) {
        ((Planet)planetList.get(i)).Draw();
      }

      p1.Draw();

      enMan.Draw();
      gui.Draw(elapsed);
    }
    public void PrintVector(PVector v) {
      println("vec x y z: " + v.x + " " + v.y + " " + v.z);
    }

    /**
     * Flags stay set until the matching release, so TakeInput sees held buttons on every frame.
     */
    public void mousePressed() {
      if (mouseButton == LEFT) {
        left = true;
      }
      if (mouseButton == RIGHT) {
        right = true;
      }
      if (mouseButton == CENTER) {
        center = true;
      }
    }

    public void mouseReleased() {
      if (mouseButton == LEFT) {
        left = false;
      }
      if (mouseButton == RIGHT) {
        right = false;
      }
      if (mouseButton == CENTER) {
        center = false;
      }
    }
  }
  /**
   * The player sprite, sword and physics state. Translate, mirroring and rotation must keep the
   * body quad, sword quad and both sword collision points together.
   */
  class Player extends Entity {
    int life = 100;

    //physics vars
    boolean dirLeft = true;
    PVector velocity = new PVector(0, 0, 0);
    PVector mouseInput = new PVector(0, 0, 0), prevMouseInput = new PVector(0, 0, 0);
    PVector down = new PVector(0, 0, 0);
    Planet onPlanet;
    boolean grounded = false;

    PImage img;
    float radius;
    Quad2D originalQuadd;
    Quad2D quadd;
    Quad2D swordQuad;
    PImage swordImg;
    int currentAttackTime = 0;
    int currentAttackTimeInAir = 0;
    /**
     * attackTime is the window over which walking slows while attacking; swingTime is the length
     * of the sword sweep. Both are in milliseconds.
     */
    int attackTime = 1000;
    boolean attacking = false;
    int swingTime = 140;
    PVector swordCollPos1;
    float swordCollRadius1 = 15;
    PVector swordCollPos2;
    float swordCollRadius2 = 15;


    //jumping vars
    boolean jumping = false;
    int jumpCounter = 0;
    int jumpMax = 255;
    float jumpPower = 11.5f;
    /**
     * Scale for the per-frame jump boost computed in TakeInput.
     */
    float jumpBoost = 0.00043f;

    /**
     * Scales maxMouseSpeed into the much smaller air-steering cap.
     */
    float inAirMouseInputMod = 0.03f;


    Player() {
      super();
    }

    Player(PVector p, float w, float h) {
      super();
      img = loadImage("warrior1.png");
      // The collision radius is half the given height, e.g. 16 for h=32. The drawn quad is 1.2
      // times larger, 38.4 units.
      radius = h/2;
      pos = p;
      quadd = new Quad2D(pos, w*1.2f, h*1.2f);
      originalQuadd = new Quad2D(pos, w*1.2f, h*1.2f);

      // The image is loaded before the sword geometry because that geometry uses its width and
      // height. The sword starts to the player's left: its quad centre sits 0.65 widths away, and
      // the two collision points 0.975 and 0.63 widths away.
      swordImg = loadImage("sword1.png");
      swordQuad = new Quad2D(new PVector(pos.x-swordImg.width+swordImg.width*.35f, pos.y), swordImg.width, swordImg.height);
      swordCollPos1 = new PVector(pos.x-swordImg.width+swordImg.width*.025f, pos.y);
      swordCollPos2 = new PVector(pos.x-swordImg.width+swordImg.width*.37f, pos.y);
    }

    public void Update() {
    }

    /**
     * Moves all five position holders by the same amount so the sword stays attached to the body.
     */
    public void Translate(PVector trans) {
      pos.add(trans);
      swordCollPos1.add(trans);
      swordCollPos2.add(trans);
      quadd.Translate(trans);
      swordQuad.Translate(trans);
    }

    public float FindAngle2D(PVector v1, PVector v2) {
      //signed angle between v1 and v2
      return -atan2( v1.x*v2.y - v1.y*v2.x, v1.x*v2.x + v1.y*v2.y );
    }
    public PVector ReturnNormal(PVector v, boolean counterClockWise) {
      PVector norm = new PVector();
      norm.set(v);
      if (counterClockWise == true) {
        float y = norm.y;
        norm.y = -norm.x;
        norm.x = y;
      } else {
        float y = norm.y;
        norm.y = norm.x;
        norm.x = -y;
      }
      return norm;
    }
    /**
     * The sword quad and sword points are reflected across the same line as the body, so hits
     * still land where the sword is drawn.
     */
    public void MirrorPlayer() {
      quadd.MirrorQuad(down, pos);
      swordQuad.MirrorQuad(down, pos);

      swordCollPos1 = MirrorVector2D(swordCollPos1, down, pos);
      swordCollPos2 = MirrorVector2D(swordCollPos2, down, pos);

      PVector a = new PVector(), c = new PVector();
      a.set(originalQuadd.points[0]);
      c.set(originalQuadd.points[2]);
      originalQuadd.points[0] = originalQuadd.points[1];
      originalQuadd.points[1] = a;
      originalQuadd.points[2] = originalQuadd.points[3];
      originalQuadd.points[3] = c;
    }
    /**
     * Mirrors only on an actual change of direction, so repeated calls with the same facing do not
     * flip back and forth.
     */
    public void SetPlayerDir(boolean newDir) {
      if (newDir != dirLeft) {
        MirrorPlayer();
        dirLeft = newDir;
      }
    }
    public void SetPlayerAngle() {
      float currentRotation = FindAngle2D( PVector.sub(down, pos), new PVector(0, 1, 0) );

      // Moves the unrotated template to the player before rotating, so the body quad is rebuilt
      // fresh each frame.
      originalQuadd.MoveTo(pos);
      quadd = originalQuadd.RotateQuad(pos, currentRotation);

      // While attacking, TakeInput controls the sword, so the resting angle is not reapplied here.
      if (attacking == false) {
        SetSwordAngle();
      }
    }
    /**
     * a1 is the sword's current angle and a2 the target rest angle, a quarter turn from down on
     * the facing side. Rotating the quad and both points by a2-a1 about pos puts the sword at
     * rest, and a second call rotates by about zero.
     */
    public void SetSwordAngle() {
      float a1 = FindAngle2D( PVector.sub(swordQuad.center, pos), PVector.sub(down, pos) );
      float a2 = 0;
      if (dirLeft == true) {
        a2 = FindAngle2D( ReturnNormal(PVector.sub(down, pos), false), PVector.sub(down, pos) );
      } else {
        a2 = FindAngle2D( ReturnNormal(PVector.sub(down, pos), true), PVector.sub(down, pos) );
      }

      swordQuad = swordQuad.RotateQuad(pos, a2-a1);
      swordCollPos1 = RotateVector(pos, a2-a1, swordCollPos1);
      swordCollPos2 = RotateVector(pos, a2-a1, swordCollPos2);
    }
    public PVector RotateVector(PVector origin, float theta, PVector v1) {
      PVector v = new PVector();
      v.set(v1);
      v.sub(origin);

      PVector r = new PVector();
      r.x = v.x*cos(theta) - v.y*sin(theta);
      r.y = v.x*sin(theta) + v.y*cos(theta);
      r.add(origin);
      return r;
    }
    /**
     * Reflects a point across the line from axisStart toward axisEnd, using the quarter-turned
     * axis as the line normal. For example, start (0,0), end (0,50) and point (10,5) give the
     * normal (50,0) and the result (-10,5).
     */
    public PVector MirrorVector2D(PVector toReturn, PVector axisEnd, PVector axisStart) {
      PVector axis = ReturnNormal(PVector.sub(axisEnd, axisStart), true);

      PVector v = new PVector();
      v.set(toReturn);
      v.sub(axisStart);

      v = PVector.sub(v, PVector.div(PVector.mult(axis, 2*v.dot(axis)), pow(axis.mag(), 2)));


      v.add(axisStart);
      return v;
    }
    public void Draw() {
      quadd.Draw(img);
      swordQuad.Draw(swordImg);
    }
  }
  /**
   * Four corners plus a centre. Draw binds texture corners by index: 0 to the image's top-left, 1
   * top-right, 2 bottom-right, 3 bottom-left.
   */
  class Quad2D {
    PVector[] points = new PVector[4];
    PVector center;

    /**
     * Default 100x100 square. RotateQuad uses it as a container whose corners it then replaces.
     */
    Quad2D() {
      points[0] = new PVector(0, 0, 0);
      points[1] = new PVector(100, 0, 0);
      points[2] = new PVector(100, 100, 0);
      points[3] = new PVector(0, 100, 0);
      SetCenter();
    }
    /**
     * Stores the given vectors themselves, so later changes to them move this quad.
     */
    Quad2D(PVector p1, PVector p2, PVector p3, PVector p4) {
      points[0] = p1;
      points[1] = p2;
      points[2] = p3;
      points[3] = p4;
      SetCenter();
    }
    /**
     * The centre is copied from p instead of averaged, and each corner is offset by half the width
     * and height.
     */
    Quad2D(PVector p, float w, float h) {//centered at 'p', uses width * height as size
      //clock wise, anchor is top left

      points[0] = new PVector(p.x-w/2, p.y-h/2, p.z);
      points[1] = new PVector(p.x+w/2, p.y-h/2, p.z);
      points[2] = new PVector(p.x+w/2, p.y+h/2, p.z);
      points[3] = new PVector(p.x-w/2, p.y+h/2, p.z);
      center = new PVector();
      center.set(p);
    }
    /**
     * Copies values into existing vectors, so both quads must have a non-null centre and all four
     * points.
     */
    public void set(Quad2D o) {
      points[0].set(o.points[0]);
      points[1].set(o.points[1]);
      points[2].set(o.points[2]);
      points[3].set(o.points[3]);
      center.set(o.center);
    }
    public void SetCenter() {
      PVector avg = new PVector(0, 0, 0);

      for (int i=0;i<4;i++) {
        avg.add(points[i]);
      }
      // The average of the four corners; for the default square this is (50,50).
      avg.div(4);
      center = avg;
    }
    public void Translate(PVector trans) {
      points[0].add(trans);
      points[1].add(trans);
      points[2].add(trans);
      points[3].add(trans);
      center.add(trans);
    }
    /**
     * Shifts every corner so the centre lands on newCenter while the shape and rotation are kept.
     */
    public void MoveTo(PVector newCenter) {
      Translate( PVector.sub(newCenter, center) );
    }
    /**
     * Texture coordinates are given in image pixels, which matches Processing's default IMAGE
     * texture mode.
     */
    public void Draw(PImage img) {
      beginShape(QUAD);
      texture(img);
      vertex(points[0].x, points[0].y, points[0].z, 0, 0);
      vertex(points[1].x, points[1].y, points[1].z, img.width, 0);
      vertex(points[2].x, points[2].y, points[2].z, img.width, img.height);
      vertex(points[3].x, points[3].y, points[3].z, 0, img.height);
      endShape();
    }
    /**
     * Returns a new rotated quad and leaves this one unchanged; callers reassign the result.
     */
    public Quad2D RotateQuad(PVector origin, float theta) {
      Quad2D R = new Quad2D();
      R.points[0] = RotateVector(origin, theta, points[0]);
      R.points[1] = RotateVector(origin, theta, points[1]);
      R.points[2] = RotateVector(origin, theta, points[2]);
      R.points[3] = RotateVector(origin, theta, points[3]);
      R.center = RotateVector(origin, theta, center);
      return R;
    }
    public PVector RotateVector(PVector origin, float theta, PVector v1) {
      PVector v = new PVector();
      v.set(v1);
      v.sub(origin);

      PVector r = new PVector();
      r.x = v.x*cos(theta) - v.y*sin(theta);
      r.y = v.x*sin(theta) + v.y*cos(theta);
      r.add(origin);
      return r;
    }
    /**
     * Reflects in place, replacing each corner and the centre with new vectors.
     */
    public void MirrorQuad(PVector axisEnd, PVector axisStart) {

      points[0] = MirrorVector2D(points[0], axisEnd, axisStart);
      points[1] = MirrorVector2D(points[1], axisEnd, axisStart);
      points[2] = MirrorVector2D(points[2], axisEnd, axisStart);
      points[3] = MirrorVector2D(points[3], axisEnd, axisStart);

      center = MirrorVector2D(center, axisEnd, axisStart);
    }
    public PVector MirrorVector2D(PVector toReturn, PVector axisEnd, PVector axisStart) {
      PVector axis = ReturnNormal(PVector.sub(axisEnd, axisStart), true);

      PVector v = new PVector();
      v.set(toReturn);
      v.sub(axisStart);

      v = PVector.sub(v, PVector.div(PVector.mult(axis, 2*v.dot(axis)), pow(axis.mag(), 2)));


      v.add(axisStart);

      return v;
    }

    /**
     * The same quarter-turn as Player.ReturnNormal: true maps (x,y) to (y,-x), false maps it to
     * (-y,x).
     */
    public PVector ReturnNormal(PVector v, boolean counterClockWise) {
      PVector norm = new PVector();
      norm.set(v);
      if (counterClockWise == true) {
        float y = norm.y;
        norm.y = -norm.x;
        norm.x = y;
      } else {
        float y = norm.y;
        norm.y = norm.x;
        norm.x = -y;
      }
      return norm;
    }
  }
  /**
   * Base for anything with a position. layer is already 0 when the constructor body runs, so pos
   * starts at z=0.
   */
  class Entity {
    Entity parent = null;
    PVector pos;
    int layer = 0;

    Entity() {
      pos = new PVector(0, 0, 0-layer);
    }

    public void Update() {
    }

    public void Draw() {
    }
  }

  /**
   * Launches the sketch by class name and passes a background colour argument for the surrounding
   * window.
   */
  static public void main(String[] args) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "main" });
  }
}
