/*
 * JUnit tests that launch the real Processing sketch once, freeze its draw loop, and then call
 * Play's update, input, collision and HUD methods directly with fixed frame times, mostly 16 ms.
 * All tests share one Play and one player through the static fields, so each test first calls
 * standOn to reset position, velocity, buttons, mouse and enemies. That reset is what lets the
 * tests run in any order.
 */
import static org.junit.Assert.*;
import static processing.core.PConstants.LEFT;
import static processing.core.PConstants.RIGHT;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PVector;

/**
 * Runs the real sketch, stops its loop once setup() has built Play, then drives Play by hand with
 * fixed elapsed times.
 */
public class PlayTest {
  static main sketch;
  static main.Play play;
  static main.Player p1;

  @BeforeClass
  public static void startSketch() throws InterruptedException {
    sketch = new main();
    PApplet.runSketch(new String[] { "main" }, sketch);
    // Waits up to 60 s for three drawn frames, so setup() has finished and gameState holds Play.
    long end = System.currentTimeMillis() + 60000;
    while (sketch.frameCount < 3 && System.currentTimeMillis() < end) Thread.sleep(50);
    // Stopping the loop and sleeping keeps the animation thread from updating Play while the tests
    // drive it.
    sketch.noLoop();
    Thread.sleep(500);
    // Takes the top of the gameState stack, which setup() is expected to leave as Play.
    play = (main.Play) sketch.gameState.get(sketch.gameState.size() - 1);
    p1 = play.p1;
  }

  /** Puts the player at rest on top of planet i, buttons up, mouse at the input's centre, no enemies. */
  static main.Planet standOn(int i) {
    main.Planet planet = (main.Planet) play.planetList.get(i);
    // Centre is player radius minus 1 above the surface, so the player overlaps the planet by one
    // unit and the collision call below grounds it.
    flyFrom(new PVector(planet.pos.x, planet.pos.y - planet.radius - p1.radius + 1));
    play.CollisionPlayerOnPlanet();
    play.left = play.right = false;
    p1.jumping = false;
    play.enMan.enemiesList.clear();
    play.enMan.spawnCounter = 0;
    // TakeInput reads (mouseX + 3 - width/2, mouseY + 25 - height/2).
    sketch.mouseX = 397;
    sketch.mouseY = 275;
    return planet;
  }

  /**
   * Moves the player through Translate by the offset rather than assigning pos, so whatever
   * Translate moves with the player follows it.
   */
  static void flyFrom(PVector where) {
    p1.grounded = false;
    p1.velocity.set(0, 0, 0);
    p1.Translate(PVector.sub(where, p1.pos));
  }

  static void press(int button) {
    // mousePressed() reads mouseButton, so it must be set before the call.
    sketch.mouseButton = button;
    sketch.mousePressed();
  }

  static main.Enemy enemyAt(PVector where, int mode) {
    // The position is copied so that moving the enemy never changes the caller's vector, such as
    // p1.pos or p1.swordCollPos1.
    main.Enemy e = sketch.new Enemy(where.copy(), new PVector(0, 1), null);
    e.mode = mode;
    play.enMan.enemiesList.add(e);
    return e;
  }

  @Test
  public void startsInOpenGLWithPlayLoaded() {
    assertEquals(800, sketch.width);
    assertEquals(600, sketch.height);
    assertEquals("processing.opengl.PGraphicsOpenGL", sketch.g.getClass().getName());
    assertEquals(9, play.planetList.size());
    assertNotNull(p1.img);
    assertNotNull(p1.swordImg);
    assertNotNull(sketch.fontA);
  }

  @Test
  public void walksRoundThePlanetAndTurnsWithTheDirection() {
    main.Planet planet = standOn(1);
    PVector start = p1.pos.copy();
    float height = PVector.dist(start, planet.pos);

    // A horizontal offset of 50 lies in the dead zone, so one update must leave the player in
    // place.
    sketch.mouseX = 397 + 50; // inside the dead zone
    play.Update(16);
    assertEquals(0, PVector.dist(start, p1.pos), 0.01);

    sketch.mouseX = 397 - 200;
    for (int i = 0; i < 10; i++) play.Update(16);
    assertTrue(start.x - p1.pos.x > 50);
    // Walking must keep the centre distance from the planet within 0.5 of where it started.
    assertEquals(height, PVector.dist(p1.pos, planet.pos), 0.5);
    assertFalse(p1.dirLeft);

    sketch.mouseX = 397 + 200;
    for (int i = 0; i < 10; i++) play.Update(16);
    assertTrue(p1.dirLeft);
    assertEquals(height, PVector.dist(p1.pos, planet.pos), 0.5);
  }

  @Test
  public void leftButtonJumpsOutwardAndHoldingBoostsUntilJumpMax() {
    main.Planet planet = standOn(1);
    PVector normal = PVector.sub(p1.pos, planet.pos).normalize();
    int jumps = play.counter;
    press(LEFT);
    play.TakeInput(16);
    assertFalse(p1.grounded);
    assertEquals(jumps + 1, play.counter);
    // The first frame of a jump sets velocity to exactly jumpPower along the surface normal.
    assertEquals(0, PVector.dist(p1.velocity, PVector.mult(normal, p1.jumpPower)), 0.001);

    play.TakeInput(16);
    // Holding the button adds more speed along the same normal on later frames.
    assertTrue(p1.velocity.mag() > p1.jumpPower + 1);
    assertEquals(0, PVector.dist(p1.velocity.copy().normalize(), normal), 0.001);
    for (int i = 0; i < 20; i++) play.TakeInput(16);
    assertTrue(p1.jumpCounter >= p1.jumpMax);
    PVector top = p1.velocity.copy();
    play.TakeInput(16);
    // Once jumpCounter reaches jumpMax, further input leaves velocity unchanged, since TakeInput
    // alone applies no gravity.
    assertEquals(0, PVector.dist(top, p1.velocity), 0.0001);

    standOn(1);
    press(LEFT);
    // With both buttons down, no jump starts and the player stays grounded.
    press(RIGHT);
    play.TakeInput(16);
    assertTrue(p1.grounded);
    assertFalse(p1.jumping);
  }

  @Test
  public void planetsPullInTheAirAndThePlayerLands() {
    main.Planet planet = standOn(1);
    // Inside planet 2's field and no other, though planet 5's surface is nearer.
    PVector inField = new PVector(1150, 50);
    flyFrom(inField);
    play.Update(16);
    PVector toPlanet2 = PVector.sub(((main.Planet) play.planetList.get(2)).pos, inField).normalize();
    // Velocity starts at zero, so after one update its direction is the pull alone.
    assertEquals(0, PVector.dist(p1.velocity.copy().normalize(), toPlanet2), 0.001);

    // Outside every field, planet 5's centre is nearest but planet 4's surface is.
    PVector far = new PVector(850, -2000);
    flyFrom(far);
    play.Update(16);
    PVector toPlanet4 = PVector.sub(((main.Planet) play.planetList.get(4)).pos, far).normalize();
    assertEquals(0, PVector.dist(p1.velocity.copy().normalize(), toPlanet4), 0.001);

    flyFrom(new PVector(planet.pos.x, planet.pos.y - 300));
    // At most 300 frames of 16 ms, about 4.8 s, for the drop of 300 units to land.
    for (int i = 0; i < 300 && !p1.grounded; i++) play.Update(16);
    assertTrue(p1.grounded);
    assertSame(planet, p1.onPlanet);
    assertEquals(planet.radius + p1.radius, PVector.dist(p1.pos, planet.pos), 1);
  }

  @Test
  public void rightButtonSwingsTheSwordAtEnemiesAndSlowsWalking() {
    standOn(1);
    play.Update(16);
    PVector rest = PVector.sub(p1.swordQuad.center, p1.pos);
    press(RIGHT);
    play.TakeInput(200); // past swingTime: the sword has turned half a circle
    assertTrue(p1.attacking);
    // After the swing the sword centre sits mirrored through the player.
    assertEquals(0, PVector.dist(PVector.sub(p1.swordQuad.center, p1.pos), PVector.mult(rest, -1)), 0.5);

    main.Enemy hit = enemyAt(p1.swordCollPos1, 1);
    // This enemy is placed 1.5 times as far out as the sword's rest centre, beyond the blade's
    // reach.
    main.Enemy missed = enemyAt(PVector.add(p1.pos, PVector.mult(rest, 1.5f)), 1);
    play.TakeInput(16);
    assertFalse(play.enMan.enemiesList.contains(hit));
    assertTrue(play.enMan.enemiesList.contains(missed));

    p1.mouseInput.set(600, 0, 0);
    p1.currentAttackTime = 0;
    play.HandleMoveOnGround(16);
    float full = p1.velocity.mag();
    p1.currentAttackTime = 500;
    play.HandleMoveOnGround(16);
    // An attack time of 500 is expected to halve walking speed, within 5%, and 1000 to stop it.
    assertEquals(full / 2, p1.velocity.mag(), full * 0.05);
    p1.currentAttackTime = 1000;
    play.HandleMoveOnGround(16);
    assertEquals(0, p1.velocity.mag(), 0.001);
  }

  @Test
  public void enemiesSpawnAroundThePlayerStopOnPlanetsAndHurt() {
    // From planet 4 the spawn circle crosses no planet, so the new enemy flies on freely.
    standOn(4);
    main.EnemyManager enMan = play.enMan;
    ArrayList enemies = enMan.enemiesList;
    enMan.spawnTime = 10000;
    // The counter sits 16 short of spawnTime, so this single 16 ms update reaches it and spawns
    // exactly one enemy.
    enMan.spawnCounter = 10000 - 16;
    play.Update(16);
    assertEquals(1, enemies.size());
    main.Enemy spawned = (main.Enemy) enemies.get(0);
    assertEquals(2000, PVector.dist(spawned.pos, p1.pos), 5);
    boolean headsAtAPlanet = false;
    for (Object o : play.planetList) {
      PVector way = PVector.sub(((main.Planet) o).pos, spawned.pos).normalize();
      headsAtAPlanet |= PVector.dist(way, spawned.velocity.copy().normalize()) < 0.001;
    }
    assertTrue(headsAtAPlanet);
    // Each spawn shortens spawnTime by 500, from 10000 to 9500.
    assertEquals(9500, enMan.spawnTime, 0.01);
    enMan.spawnTime = 2050;
    enMan.spawnCounter = 2050;
    play.Update(16);
    assertEquals(2, enemies.size());
    // Starting from 2050, the next spawn ends at 2000 rather than 1550, so spawnTime does not go
    // below 2000.
    assertEquals(2000, enMan.spawnTime, 0.01);

    main.Planet planet = (main.Planet) play.planetList.get(1);
    // A mode-0 enemy 23 units above planet 1 is expected to land within one frame, switch to mode
    // 1 and then stay put.
    main.Enemy lander = enemyAt(new PVector(planet.pos.x, planet.pos.y - planet.radius - 23), 0);
    play.Update(16);
    assertEquals(1, lander.mode);
    PVector landed = lander.pos.copy();
    play.Update(16);
    assertEquals(0, PVector.dist(landed, lander.pos), 0.0001);

    int life = p1.life;
    enemyAt(p1.pos, 1);
    play.Update(16);
    play.Update(16);
    // An enemy on the player costs one life per update, so two frames cost two.
    assertEquals(life - 2, p1.life);
  }

  @Test
  public void hudCountsAFlightAndKeepsTheBest() {
    standOn(1);
    main.GUI gui = play.gui;
    gui.ProcessInAirTimer(16); // settles the HUD on the ground
    gui.maxInAirTime = 0;
    gui.maxAirDistance = 0;
    press(LEFT);
    play.Update(16);
    // Releasing the button ends the jump boost so the flight falls back to land.
    sketch.mouseReleased();
    gui.ProcessInAirTimer(16); // leaving the ground only flips the flag
    assertEquals(0, gui.inAirCounter);
    for (int i = 0; i < 300 && !p1.grounded; i++) {
      gui.ProcessInAirTimer(16);
      play.Update(16);
    }
    assertTrue(p1.grounded);
    int time = gui.inAirCounter;
    float path = gui.airDistanceCounter;
    assertTrue(time > 100 && path > 10);
    // The first call on the ground stores the flight as the new best, then zeroes both running
    // counters.
    gui.ProcessInAirTimer(16);
    assertEquals(time, gui.maxInAirTime);
    assertEquals(path, gui.maxAirDistance, 0.0001);
    assertEquals(0, gui.inAirCounter);
    assertEquals(0, gui.airDistanceCounter, 0);

    gui.maxInAirTime = time + 1000;
    // Fakes a landing of 16 ms against a best of time + 1000; the smaller flight must not replace
    // the stored maximum.
    gui.hasBeenOnGround = false;
    gui.inAirCounter = 16;
    gui.ProcessInAirTimer(16);
    assertEquals(time + 1000, gui.maxInAirTime);
  }
}
