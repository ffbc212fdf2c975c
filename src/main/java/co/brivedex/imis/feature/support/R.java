package co.brivedex.imis.feature.support;

public final class R {
  private R() {
  }
}
