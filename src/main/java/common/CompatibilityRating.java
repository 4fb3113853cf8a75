/*
 * The constants must keep this order, because a stored ordinal picks one; for example, 4 gives
 * PLAYABLE.
 */
package common;

/** How far a game gets, from unknown to perfect; the game database stores the ordinal. */
public enum CompatibilityRating {
  UNKNOWN,
  DOES_NOT_START,
  MENUS,
  IN_GAME,
  PLAYABLE,
  PERFECT
}
