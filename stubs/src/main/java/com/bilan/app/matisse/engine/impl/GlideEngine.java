package com.bilan.app.matisse.engine.impl;

/**
 * Stand-in for the picker library's Glide thumbnail engine. The system picker shows its own
 * thumbnails, so nothing calls into it; it is only handed to the selection builder.
 */
public class GlideEngine {
}
