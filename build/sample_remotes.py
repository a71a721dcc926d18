#!/usr/bin/env python3
"""Writes the remotes sample data (src/main/assets/remotes) that the remote-select screen reads:
remotes_map.xml, and for each remote its folder with a placeholder picture (encrypted, as the code
reads it) and its key layout (gzipped XML; not named .gz, which aapt would unpack). The cipher, key and IV are the project's own choices
for its own sample data; the Remote Config stand-in serves them (stubs/resources/
remote_config_values.properties: sets_holder, conn_made, sets_holder_type, sets_holder_buf,
sets_holder_properties). Run from the repository root."""
import gzip, io, json, os
from cryptography.hazmat.primitives import padding
from PIL import Image, ImageDraw, ImageFont
from cryptography.hazmat.primitives.ciphers import Cipher, algorithms, modes

KEY = bytes(range(0x10, 0x20))   # sample key (AES-128)
IV = bytes(range(0x40, 0x50))    # sample IV
PICTURE, LAYOUT = "picture.bin", "layout.bin"
W, H = 360, 900

# name, category, carousel position, body colour, label colour
REMOTES = [("tcl_smart_tv", "TV", 1, (0x26, 0x2B, 0x3A), (0x3D, 0x8B, 0xFF)),
           ("tcl_ir_tv", "TV", 2, (0x3A, 0x2B, 0x26), (0xFF, 0x8B, 0x3D)),
           ("tcl_ir_stb", "STB", 3, (0x26, 0x3A, 0x2B), (0x3D, 0xFF, 0x8B))]
KEYS = [("general_power", 140, 60, 80, 80), ("navigation_up", 150, 260, 60, 60),
        ("navigation_left", 80, 330, 60, 60), ("navigation_select", 150, 330, 60, 60),
        ("navigation_right", 220, 330, 60, 60), ("navigation_down", 150, 400, 60, 60),
        ("general_back", 60, 500, 80, 60), ("general_home", 220, 500, 80, 60),
        ("volume_vol_up", 60, 600, 80, 80), ("volume_vol_down", 60, 700, 80, 80),
        ("channel_chan_up", 220, 600, 80, 80), ("channel_chan_down", 220, 700, 80, 80),
        ("volume_mute", 150, 650, 60, 60), ("input_src", 240, 170, 80, 60)]
# Keys only the smart remote has: voice, a named input, the keyboard and the app list need a TV on
# the network (the keypad hands the special ones to KeySenderKt.handleSpecialKey).
SMART_KEYS = [("general_voice_command", 40, 170, 80, 60), ("input_hdmi1", 140, 170, 80, 60),
              ("general_keyboard", 60, 800, 80, 60), ("app_apps", 220, 800, 80, 60)]
# The set-top-box remote: the box's keys, and a row of keys for the TV beside it, named as the
# external-TV panel's buttons are (res/values/strings_externaltv.xml). Until a TV is picked for them
# they send nothing; the layout's own patterns for them are what the box's "TV" entry sends.
STB_KEYS = [("tv_power", 40, 60, 60, 60), ("tv_source", 110, 60, 60, 60), ("tv_mute", 180, 60, 60, 60),
            ("-vol", 250, 60, 40, 60), ("+vol", 300, 60, 40, 60), ("general_power", 150, 150, 60, 60),
            ("navigation_up", 150, 260, 60, 60), ("navigation_left", 80, 330, 60, 60),
            ("navigation_select", 150, 330, 60, 60), ("navigation_right", 220, 330, 60, 60),
            ("navigation_down", 150, 400, 60, 60), ("general_back", 60, 500, 80, 60),
            ("input_src", 220, 500, 80, 60), ("channel_chan_up", 220, 600, 80, 80),
            ("channel_chan_down", 220, 700, 80, 80)]
# The word each key's square carries.
WORDS = {"general_power": "Power", "navigation_up": "Up", "navigation_left": "Left", "navigation_select": "OK",
         "navigation_right": "Right", "navigation_down": "Down", "general_back": "Back", "general_home": "Home",
         "volume_vol_up": "Vol+", "volume_vol_down": "Vol-", "channel_chan_up": "Ch+", "channel_chan_down": "Ch-",
         "volume_mute": "Mute", "input_src": "Input", "general_voice_command": "Voice", "input_hdmi1": "HDMI 1",
         "general_keyboard": "Keyboard", "app_apps": "Apps", "tv_power": "TV Pwr", "tv_source": "TV In",
         "tv_mute": "TV Mute", "-vol": "TV V-", "+vol": "TV V+"}
FONT = os.path.join("src", "main", "res", "font", "satoshi_bold.ttf")
# The TVs the external-TV panel offers, with the sample address byte each one's codes carry (the
# frames are this sample's own); the file is gzipped JSON, TV name -> button -> pattern.
TV_BUTTONS = ["tv_power", "tv_source", "tv_mute", "-vol", "+vol"]
EXTERNAL_TVS = [("TCL", 0x7E), ("Living room screen", 0x81)]


def picture(body, accent, keys=KEYS):
    # A plain remote: a dark body, a coloured band at the top that tells the remotes apart, and a
    # light square where each key is, with the key's word on it.
    image = Image.new("RGB", (W, H), body)
    draw = ImageDraw.Draw(image)
    draw.rectangle((0, 0, W - 1, 39), fill=accent)
    for name, kx, ky, kw, kh in keys:
        draw.rectangle((kx, ky, kx + kw - 1, ky + kh - 1), fill=(0xDD, 0xDD, 0xE4))
        size = 16
        while ImageFont.truetype(FONT, size).getlength(WORDS[name]) > kw - 6:
            size -= 1
        draw.text((kx + kw / 2, ky + kh / 2), WORDS[name], fill=(0x1A, 0x1A, 0x24),
                  font=ImageFont.truetype(FONT, size), anchor="mm")
    out = io.BytesIO()
    image.save(out, "PNG", optimize=True)
    return out.getvalue()


def encrypt(data):
    padder = padding.PKCS7(128).padder()
    padded = padder.update(data) + padder.finalize()
    encryptor = Cipher(algorithms.AES(KEY), modes.CBC(IV)).encryptor()
    return encryptor.update(padded) + encryptor.finalize()


def ir_pattern(index, address=0x5A):
    # The IR remote's key text is the key's IR pattern in Pronto hex, as the IR sender reads it:
    # a header (0000, the carrier word 006D = 38 kHz, the number of burst pairs sent once, none
    # repeated), then the pairs in carrier cycles. The frames are this sample's own: a leader, 16
    # bits (a sample address byte 0x5A and the key's index), a trailer.
    pairs = [(0x0156, 0x00AB)]
    for bit in range(16):
        word = (address << 8) | index
        pairs.append((0x0015, 0x0040) if word >> (15 - bit) & 1 else (0x0015, 0x0015))
    pairs.append((0x0015, 0x0600))
    words = [0x0000, 0x006D, len(pairs), 0x0000] + [w for pair in pairs for w in pair]
    return " ".join("%04X" % w for w in words)


def layout(ir=False, key_list=KEYS, address=0x5A):
    keys = "".join('<key name="%s" x="%d" y="%d" width="%d" height="%d">%s</key>'
                   % (n, x, y, w, h, ir_pattern(i, address) if ir else n) for i, (n, x, y, w, h) in enumerate(key_list))
    return ('<?xml version="1.0" encoding="utf-8"?><remote width="%d" height="%d"><keys>%s</keys></remote>'
            % (W, H, keys)).encode()


root = os.path.join("src", "main", "assets", "remotes")
entries = []
for name, category, position, body, accent in REMOTES:
    folder = os.path.join(root, "dirs", name)
    os.makedirs(folder, exist_ok=True)
    stb = category == "STB"
    keys = STB_KEYS if stb else KEYS if name == "tcl_ir_tv" else KEYS + SMART_KEYS
    open(os.path.join(folder, PICTURE), "wb").write(encrypt(picture(body, accent, keys)))
    open(os.path.join(folder, LAYOUT), "wb").write(gzip.compress(
        layout(True, STB_KEYS, 0x3C) if stb else layout(name == "tcl_ir_tv", keys), mtime=0))
    entries.append('        <remote category="%s" name="%s" carousel_location="%d" />' % (category, name, position))
open(os.path.join(root, "remotes_map.xml"), "w").write(
    '<?xml version="1.0" encoding="utf-8"?>\n<!-- The remotes the remote-select screen offers (sample data, see build/sample_remotes.py).'
    ' The "missing remote" entry is added by the screen itself. -->\n<remotes>\n    <group name="tcl">\n'
    + "\n".join(entries) + "\n    </group>\n</remotes>\n")
open(os.path.join(root, "external_tvs.bin"), "wb").write(gzip.compress(json.dumps(
    {tv: {b: ir_pattern(i, address) for i, b in enumerate(TV_BUTTONS)} for tv, address in EXTERNAL_TVS},
    sort_keys=True).encode(), mtime=0))
signed = lambda b: [x - 256 if x > 127 else x for x in b]
print("sets_holder_properties=" + json.dumps({"k": signed(KEY), "v": signed(IV)}, separators=(",", ":")))
