/*
 * Decodes one animation frame from a stream: its duration and frame number, then a list of
 * per-frame actions, each built by the class chosen by a short type id from 1 to 26. Each action's
 * constructor reads its own fields from the same stream, so entries must be read in order and each
 * class must consume exactly what was written for it. The results land in objects as plain Object,
 * so users tell the kinds apart by type.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Stream layout is a duration byte, an animation frame byte and a count byte. Then come count entries,
 * each a short type id followed by that type's own fields.
 */
public final class FrameData {
    public byte animFrame = 0;
    public byte duration = 0;
    public Object[] objects;

    public FrameData(DataInputStream stream) {
        readObjects(stream, this);
    }

    private static void readObjects(DataInputStream stream, FrameData data) {
        try {
            // duration is read before animFrame, the reverse of the field order.
            data.duration = stream.readByte();
            data.animFrame = stream.readByte();
            byte count;
            // count is a signed byte, so there are at most 127 entries. A count of 0 or below
            // leaves objects null, which callers must handle.
            if ((count = stream.readByte()) > 0) {
                data.objects = new Object[count];
                short type;

                for(int index = 0; index < count; ++index) {
                    // Ids 3, 14 and 24 build objects that read nothing from the stream. An id
                    // outside 1 to 26 leaves that slot null and reads no fields for it.
                    switch (type = stream.readShort()) {
                        case 1:
                            data.objects[index] = new SkipReader(stream);
                            break;
                        case 2:
                            data.objects[index] = new FlagUpdater(stream);
                            break;
                        case 3:
                            data.objects[index] = new DeathMarker();
                            break;
                        case 4:
                            data.objects[index] = new FrameIndexSetter(stream);
                            break;
                        case 5:
                            data.objects[index] = new AttackMaskSetter(stream);
                            break;
                        case 6:
                            data.objects[index] = new Bounds(stream);
                            break;
                        case 7:
                            data.objects[index] = new DelaySetter(stream);
                            break;
                        case 8:
                            data.objects[index] = new HurtMaskSetter(stream);
                            break;
                        case 9:
                            data.objects[index] = new StringSkipper(stream);
                            break;
                        case 10:
                            data.objects[index] = new ParamApplier(stream);
                            break;
                        case 11:
                            data.objects[index] = new BoolFieldSetter(stream);
                            break;
                        case 12:
                            data.objects[index] = new EffectModifier(stream);
                            break;
                        case 13:
                            data.objects[index] = new FacingSetter(stream);
                            break;
                        case 14:
                            data.objects[index] = new StateResetter();
                            break;
                        case 15:
                            data.objects[index] = new EnabledFlag(stream);
                            break;
                        case 16:
                            data.objects[index] = new TextLoader(stream);
                            break;
                        case 17:
                            data.objects[index] = new DelaySetter2(stream);
                            break;
                        case 18:
                            data.objects[index] = new ValueApplier(stream);
                            break;
                        case 19:
                            data.objects[index] = new ActionEffect(stream);
                            break;
                        case 20:
                            data.objects[index] = new FlagData(stream);
                            break;
                        case 21:
                            data.objects[index] = new FlagReader(stream);
                            break;
                        case 22:
                            data.objects[index] = new Velocity(stream);
                            break;
                        case 23:
                            data.objects[index] = new ToggleFlag(stream);
                            break;
                        case 24:
                            data.objects[index] = new EnergyBoost();
                            break;
                        case 25:
                            data.objects[index] = new OffsetModifier(stream);
                            break;
                        case 26:
                            data.objects[index] = new IndexHolder(stream);
                    }
                }
            }
        } catch (IOException e) {
            // A read failure stops decoding: entries not yet reached stay null, and the fields
            // read so far keep their values.
            e.printStackTrace();
        }

    }
}
