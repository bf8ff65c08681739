package app.segment.image;

/**
 * The segmentation model's labels, in the order of its output scores (the 21 PASCAL VOC classes).
 */
public enum Label {
    BACKGROUND, AEROPLANE, BICYCLE, BIRD, BOAT, BOTTLE, BUS, CAR, CAT, CHAIR, COW, DINING_TABLE,
    DOG, HORSE, MOTORBIKE, PERSON, POTTED_PLANT, SHEEP, SOFA, TRAIN, TV
}
